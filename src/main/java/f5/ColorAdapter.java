/*
 * Fills a RecyclerView with plain square colour swatches, one per code string, in array order.
 * Each swatch is a bare View whose background is the parsed colour. A tap sends that view and its
 * code string to the one listener set through setOnColorClickListener, which must be set before
 * any swatch is tapped.
 */
package f5;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** One swatch a colour code; a tap hands on the code. */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnColorClickListener {
        void onColorClick(View view, String colorCode);
    }

    private final String[] colorCodes;
    private final Context context;
    private OnColorClickListener onColorClickListener;

    public ColorAdapter(String[] colorCodes, Context context) {
        this.colorCodes = colorCodes;
        this.context = context;
    }

    public void setOnColorClickListener(OnColorClickListener onColorClickListener) {
        this.onColorClickListener = onColorClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 40 dp to pixels; for example, density 2.0 gives an 80 x 80 pixel swatch.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        View swatch = new View(context);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String colorCode = colorCodes[position];
        // Color.parseColor throws IllegalArgumentException on a code it cannot read.
        holder.itemView.setBackgroundColor(Color.parseColor(colorCode));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onColorClickListener.onColorClick(view, colorCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorCodes.length;
    }
}
