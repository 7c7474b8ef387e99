/* Stand-in for the GPU image renderer (see GPUImageFilter): a filter with a second input picture. */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    protected Bitmap secondPicture;

    /** Sets the second input picture. */
    public void setBitmap(Bitmap picture) {
        secondPicture = picture;
    }
}
