/*
 * Stand-in for the GPU image renderer (see GPUImageFilter): a view that draws its picture through
 * the current filter, scaled to its bounds.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A plain View here; the library's class is a FrameLayout.
 */
public class GPUImageView extends View {
    private final GPUImage gpuImage = new GPUImage();
    private Bitmap picture;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap picture) {
        this.picture = picture;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        // Does not redraw; the library's setFilter also requests a render.
        gpuImage.setFilter(filter);
    }

    /** Asks for a new render. */
    public void requestRender() {
        invalidate();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            canvas.drawBitmap(gpuImage.getBitmapWithFilterApplied(picture), null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
