/*
 * A View that draws one bitmap at its natural size, centred in the view and shifted by a drag
 * offset, and reports delete, select and raise requests through a listener. Both drawing and touch
 * go through pictureBounds. The bitmap must therefore be set before the first draw or touch, and
 * the listener before the first touch that lands on the picture.
 */
package solrevel.filtersky.skyeffect.skycamera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture laid over the photo at its own size, first in the middle of the view. In edit it shows
 * a border and a delete handle on its top left corner; a drag on the picture moves it.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void onDeleteClick();

        void onTop(StickerView stickerView);

        void onEdit(StickerView stickerView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private float offsetX, offsetY, lastX, lastY;
    private OnStickerOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        // 12 dp; for example, density 2.0 gives a 24-pixel handle radius and a 6-pixel stroke.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 4);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OnStickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private RectF pictureBounds() {
        // For example, a 400 x 300 view, a 100 x 50 bitmap and an offset of (30, 20) give left 150
        // + 30 = 180, top 125 + 20 = 145, right 280 and bottom 195.
        float left = (getWidth() - bitmap.getWidth()) / 2f + offsetX;
        float top = (getHeight() - bitmap.getHeight()) / 2f + offsetY;
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    private boolean onDeleteHandle(RectF bounds, float x, float y) {
        // A circle test around the top left corner, so the handle also reaches outside the
        // picture.
        return Math.hypot(x - bounds.left, y - bounds.top) <= handleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = pictureBounds();
        canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        if (inEdit) {
            // One paint serves both shapes, so its style and colour are set before each.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(bounds, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, paint);
        }
    }

    /** Takes a touch that starts on the picture or on the delete handle, and no other. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = pictureBounds();
                // The handle is tested first and only in edit, so a press on the corner of a
                // selected sticker deletes it rather than selecting it.
                if (inEdit && onDeleteHandle(bounds, x, y)) {
                    operationListener.onDeleteClick();
                } else if (bounds.contains(x, y)) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                } else {
                    // Refusing the down means this view gets no more events of the gesture, so the
                    // touch can reach a view beneath it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the last handled event; the down stores its point
                // below, so the first move measures from where the press began.
                offsetX += x - lastX;
                offsetY += y - lastY;
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
