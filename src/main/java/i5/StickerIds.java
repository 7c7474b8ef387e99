/*
 * Static sticker state shared by the picker and its caller; the array order sets the grid order.
 */
package i5;

import solrevel.filtersky.skyeffect.skycamera.R;

public class StickerIds {
    /** The stickers that NewStickerActivity offers. */
    public static final Integer[] stickers = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3};
    /** The drawable of the sticker last picked in NewStickerActivity. */
    public static int selectedStickerId;
}
