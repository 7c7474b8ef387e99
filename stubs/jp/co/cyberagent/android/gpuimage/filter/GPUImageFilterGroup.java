/* Stand-in for the GPU image renderer (see GPUImageFilter): a filter group, applied in order. */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    /** Appends a filter to the group. */
    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public Bitmap apply(Bitmap picture) {
        for (GPUImageFilter filter : filters) {
            picture = filter.apply(picture);
        }
        return picture;
    }
}
