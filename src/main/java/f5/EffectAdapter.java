/*
 * Backs a RecyclerView of square effect thumbnails, each decoded from the asset path at the same
 * position of the array. The selected index lives only in this adapter and starts at 0, so the
 * first thumbnail is marked until setSelectedPosition says otherwise. The accent colour shows
 * through the 6-pixel padding and forms the border. Taps go to the single listener, which must be
 * set first.
 */
package f5;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;

import solrevel.filtersky.skyeffect.skycamera.R;

/**
 * One thumbnail an effect, read from assets and shown height x height, the selected one marked
 * by a border; a tap hands on the thumbnail's path and position.
 */
public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnEffectClickListener {
        void onEffectClick(View view, String assetPath, int position);
    }

    private final String[] thumbPaths;
    private final Context context;
    private final int height;
    private int selectedPosition;
    private OnEffectClickListener onEffectClickListener;

    public EffectAdapter(String[] thumbPaths, Context context, int height) {
        this.thumbPaths = thumbPaths;
        this.context = context;
        this.height = height;
    }

    public void setOnEffectClickListener(OnEffectClickListener onEffectClickListener) {
        this.onEffectClickListener = onEffectClickListener;
    }

    /**
     * Only records the index; rows already on screen keep their old border until they are bound
     * again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumb = new ImageView(context);
        thumb.setLayoutParams(new RecyclerView.LayoutParams(height, height));
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setPadding(6, 6, 6, 6);
        return new RecyclerView.ViewHolder(thumb) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final String thumbPath = thumbPaths[position];
        ImageView thumb = (ImageView) holder.itemView;
        // try-with-resources closes the asset stream even when decoding fails. A read error only
        // prints its stack trace, so a recycled view keeps whatever image it last showed.
        try (InputStream in = context.getAssets().open(thumbPath)) {
            thumb.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Resource 0 clears the background, so a recycled view drops a border it had for another
        // position.
        thumb.setBackgroundResource(position == selectedPosition ? R.color.colorAccent : 0);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is captured at bind time, while the position is read at tap time, so
                // the position follows any shift of rows since binding.
                onEffectClickListener.onEffectClick(view, thumbPath, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbPaths.length;
    }
}
