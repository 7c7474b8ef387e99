/*
 * A BaseAdapter for AdapterView strips and grids whose items are drawable resource ids; getItem
 * gives the boxed id and getItemId simply the position.
 */
package f5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows each drawable of the list as an item of a strip or a grid. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> drawableIds;

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be one this method made, hence the plain cast to ImageView.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // The padding is 8 raw pixels, not dp, and is reapplied on every call.
        imageView.setPadding(8, 8, 8, 8);
        imageView.setImageResource(drawableIds.get(position));
        return imageView;
    }
}
