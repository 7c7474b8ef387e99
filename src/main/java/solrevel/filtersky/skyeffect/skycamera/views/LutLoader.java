/*
 * Loads a lookup-table image from assets and resizes it; size needs at least two entries, width
 * then height.
 */
package solrevel.filtersky.skyeffect.skycamera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class LutLoader {

    /** Reads the lookup-table picture at assetPath, scaled to size[0] x size[1]. */
    public static Bitmap loadLut(Context context, int[] size, String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap lut = BitmapFactory.decodeStream(in);
            // filter is false, so scaling takes the nearest pixels and never blends neighbouring
            // table entries.
            return Bitmap.createScaledBitmap(lut, size[0], size[1], false);
        }
    }
}
