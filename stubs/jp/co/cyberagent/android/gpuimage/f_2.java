/* Stand-in for the GPU image renderer (see GPUImageFilter): a filter with a second input picture. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class f_2 extends GPUImageFilter {
    protected Bitmap secondPicture;

    /** Sets the second input picture. */
    public void m(Bitmap picture) {
        secondPicture = picture;
    }
}
