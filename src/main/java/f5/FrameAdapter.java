/*
 * Lets frames reuse StickerAdapter by turning the FrameItem list into frame drawable ids in list
 * order, so position i shows frame i.
 */
package f5;

import android.content.Context;

import java.util.ArrayList;

import g5.FrameItem;

/** Shows each frame's drawable, as StickerAdapter shows a sticker's. */
public class FrameAdapter extends StickerAdapter {

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        super(context, frameDrawables(frames));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static ArrayList<Integer> frameDrawables(ArrayList<FrameItem> frames) {
        ArrayList<Integer> drawableIds = new ArrayList<>();
        for (FrameItem frame : frames) {
            drawableIds.add(frame.getFrameRes());
        }
        return drawableIds;
    }
}
