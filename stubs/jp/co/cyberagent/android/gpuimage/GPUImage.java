/* Stand-in for the GPU image renderer (see GPUImageFilter): applies the current filter. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Gives the picture with the current filter applied. */
    public Bitmap getBitmapWithFilterApplied(Bitmap picture) {
        // May return the input itself; GPUImage renders a copy.
        return filter.apply(picture);
    }
}
