/*
 * Gives screens two hooks: one for set-up and one for starting another screen for a result.
 */
package solrevel.filtersky.skyeffect.skycamera.splashexit;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the screens that may show ads. Ads are not rebuilt in this project: the ad hooks show
 * none.
 */
public class BaseActivity extends Activity {

    /** Ad set-up hook; with no ads it sets up nothing. */
    protected void initBaseActivity() {
    }

    /**
     * Starts the intent for a result under requestCode. adType chose an ad to show first; with no
     * ads none shows.
     */
    protected void launchForResult(Intent intent, int requestCode, int adType) {
        // adType is unused; the result comes back to this activity's onActivityResult under
        // requestCode.
        startActivityForResult(intent, requestCode);
    }
}
