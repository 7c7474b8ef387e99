/*
 * A Robolectric harness rather than a check. It loads a picture file named by a system property
 * into the editor's static input, builds and lays out ImageEditActivity, and saves a PNG of the
 * window. It asserts nothing, so it fails only if a step throws.
 */
package solrevel.filtersky.skyeffect.skycamera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import j5.AppDefaults;

/**
 * The host's part, not a test (the plain test run skips it): puts the picture named by
 * -Dpicture into AppDefaults.selectedBitmap, starts ImageEditActivity and writes what its screen
 * shows to target/editor.png. Run: mvn -B test -Dtest=EditorStart -Dpicture=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class EditorStart {

    @Test
    public void start() throws Exception {
        AppDefaults.selectedBitmap = BitmapFactory.decodeFile(System.getProperty("picture"));
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        // Runs the tasks posted to the main looper, so the window is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory.
        File out = new File("target/editor.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("The editor's screen: " + out.getAbsolutePath());
    }
}
