/*
 * Builds a three-column grid of the StickerIds drawables in code and ends on the first tap,
 * leaving the chosen id in a static for the caller to read.
 */
package solrevel.filtersky.skyeffect.skycamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import f5.StickerAdapter;
import i5.StickerIds;

/**
 * The sticker picker. A tap records the sticker in StickerIds.selectedStickerId and returns
 * RESULT_OK; leaving without a pick returns no result.
 */
public class NewStickerActivity extends Activity {
    /**
     * Reset on every create and set only by a tap, so it tells whether the latest picker run ended
     * with a pick.
     */
    public static boolean stickerSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerSelected = false;
        // Arrays.asList works because the array holds Integer objects; StickerAdapter takes an
        // ArrayList.
        final ArrayList<Integer> stickers = new ArrayList<>(Arrays.asList(StickerIds.stickers));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new StickerAdapter(this, stickers));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is stored before setResult and finish, so it is already in place when the
                // caller's onActivityResult runs.
                StickerIds.selectedStickerId = stickers.get(position);
                stickerSelected = true;
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(grid);
    }
}
