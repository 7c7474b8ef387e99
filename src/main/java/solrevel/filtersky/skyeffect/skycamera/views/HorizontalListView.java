/*
 * A Gallery with only the two-argument constructor, so it can be inflated from layout XML but not
 * built from a Context alone.
 */
package solrevel.filtersky.skyeffect.skycamera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The horizontally scrolling strip of frames and stickers. */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
