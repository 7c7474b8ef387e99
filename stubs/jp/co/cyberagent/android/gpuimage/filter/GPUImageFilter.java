/*
 * Stand-in for the GPU image renderer, whose real package renders through OpenGL ES, which
 * Robolectric does not provide. Its filters work on the CPU. This is the base filter: it passes
 * the picture through unchanged.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {

    /** Gives the picture with this filter applied. */
    public Bitmap apply(Bitmap picture) {
        return picture;
    }
}
