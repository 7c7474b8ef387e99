/*
 * Displays the static sharedBitmap of ImageEditActivity full-screen; if that is null, the view
 * stays empty.
 */
package solrevel.filtersky.skyeffect.skycamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the picture just saved; leaving it returns RESULT_OK, which closes the editor. */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView saved = new ImageView(this);
        saved.setImageBitmap(ImageEditActivity.sharedBitmap);
        setContentView(saved);
        // Set in onCreate, so every way out, back included, reports RESULT_OK.
        setResult(RESULT_OK);
    }
}
