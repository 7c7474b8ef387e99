/*
 * Lists fonts as white "Abc" samples, each drawn in the typeface loaded from the asset path at its
 * position. A tap sends the asset path, not the typeface, to the listener, which must be set
 * before any sample is tapped.
 */
package f5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One sample a font, written in that font; a tap hands on the font's asset path. */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFontClickListener {
        void onFontClick(View view, String assetPath);
    }

    private final String[] fontPaths;
    private final Context context;
    private OnFontClickListener onFontClickListener;

    public FontAdapter(String[] fontPaths, Context context) {
        this.fontPaths = fontPaths;
        this.context = context;
    }

    public void setOnFontClickListener(OnFontClickListener onFontClickListener) {
        this.onFontClickListener = onFontClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView sample = new TextView(context);
        sample.setTextColor(Color.WHITE);
        // The single-argument setTextSize is in scaled pixels, so 20 grows with the user's
        // font-size setting.
        sample.setTextSize(20);
        sample.setPadding(16, 16, 16, 16);
        return new RecyclerView.ViewHolder(sample) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String fontPath = fontPaths[position];
        TextView sample = (TextView) holder.itemView;
        // Every row shows the same text; only the typeface differs.
        sample.setText("Abc");
        // A fresh Typeface is built from the asset on every bind, and an unreadable path makes
        // createFromAsset throw.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFontClickListener.onFontClick(view, fontPath);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }
}
