/*
 * Robolectric tests that drive ImageEditActivity through its own views and read results back from
 * iv_img, fl_sticker and the shadow activity. Each test starts from a fresh 200 x 100 picture of
 * one colour, so a sample anywhere gives the expected value and colour maths can be traced from
 * (200, 60, 40). Screens that the editor starts are not launched by Robolectric, so the helpers
 * build them from the recorded intent and hand their result back by hand. Nearly every action is
 * followed by idle, because otherwise work posted to the main looper would not have run yet.
 */
package solrevel.filtersky.skyeffect.skycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import i5.StickerIds;
import j5.AppDefaults;
import solrevel.filtersky.skyeffect.skycamera.R;
import solrevel.filtersky.skyeffect.skycamera.splashexit.adClass.StorageConfig;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {
    /**
     * A single colour with distinct channels, so each channel's change can be checked on its own.
     */
    private static final int PICTURE_COLOR = Color.rgb(200, 60, 40);
    private Bitmap picture;
    private ImageEditActivity activity;

    @Before
    public void openTheEditor() {
        picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE_COLOR);
        // Set before the activity is built, since the editor shows it as soon as setup returns.
        AppDefaults.selectedBitmap = picture;
        activity = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        idle();
    }

    private Bitmap shownBitmap() {
        // Assumes iv_img holds a BitmapDrawable and returns its bitmap itself, so assertSame
        // checks object identity, not pixels.
        return ((BitmapDrawable) ((ImageView) view(R.id.iv_img)).getDrawable()).getBitmap();
    }

    private int shownColor() {
        // Reads the bitmap's own middle pixel, so a colour filter on the view does not show here;
        // drawnColor is the check that includes it.
        Bitmap shown = shownBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** The colour that iv_img draws at its middle, through any colour filter that it holds. */
    private int drawnColor() {
        View image = view(R.id.iv_img);
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    private static void assertColor(int red, int green, int blue, int color) {
        // A tolerance of 3 per channel absorbs rounding in colour filters and JPEG loss.
        assertEquals(red, Color.red(color), 3);
        assertEquals(green, Color.green(color), 3);
        assertEquals(blue, Color.blue(color), 3);
    }

    private static void touch(View view, int action, PointF at) {
        // Dispatched to main_frm rather than to a sticker, so the touch goes through the parent's
        // own routing to its children.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0));
        idle();
    }

    private void tapAt(PointF at) {
        touch(view(R.id.main_frm), MotionEvent.ACTION_DOWN, at);
        touch(view(R.id.main_frm), MotionEvent.ACTION_UP, at);
    }

    /** The top left corner of a sticker's picture, where its delete handle is, in main_frm. */
    private PointF cornerOf(View sticker, int pictureSize, float dragX, float dragY) {
        // For example, a container at (0, 50), a 400 x 300 sticker view, a 64-pixel picture and a
        // drag of (30, 20) give (0 + 168 + 30, 50 + 118 + 20) = (198, 188). The picture is taken
        // as square.
        View stickers = (View) sticker.getParent();
        return new PointF(stickers.getLeft() + (sticker.getWidth() - pictureSize) / 2f + dragX,
                stickers.getTop() + (sticker.getHeight() - pictureSize) / 2f + dragY);
    }

    /** Whether the sticker is selected: its red delete handle is drawn at the corner. */
    private static boolean selected(View sticker, PointF corner) {
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        View stickers = (View) sticker.getParent();
        // Subtracts only the container's offset, so the sticker view is taken to sit at the
        // container's origin; only an exact red pixel counts.
        return drawn.getPixel((int) corner.x - stickers.getLeft(), (int) corner.y - stickers.getTop()) == Color.RED;
    }

    private ShadowActivity.IntentForResult pickSticker(int position) {
        tap(R.id.iv_sticker);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 101 is the request code the editor must use for the sticker picker.
        assertEquals(101, request.requestCode);
        NewStickerActivity picker = Robolectric.buildActivity(NewStickerActivity.class, request.intent).setup().get();
        idle();
        // The grid is the first child of the content view, as NewStickerActivity builds it.
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        return request;
    }

    private Dialog openTextDialog() {
        tap(R.id.iv_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Done closes the text dialog, with this many stickers on the picture. */
    private void assertDoneLeaves(Dialog dialog, int stickers) {
        dialog.findViewById(R.id.done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Counts the children of fl_sticker, one view per sticker.
        assertEquals(stickers, ((ViewGroup) view(R.id.fl_sticker)).getChildCount());
    }

    @Test
    public void opensThePictureWithTheFrameStrip() {
        assertSame(picture, shownBitmap());
        assertEquals(View.VISIBLE, view(R.id.ll_frame).getVisibility());
    }

    @Test
    public void aTappedFrameIsDrawnOverThePicture() {
        AdapterView<?> frames = view(R.id.hlv_frame);
        // The strip must list 20 frames; position 3 is the fourth, so frame4 is expected.
        assertEquals(20, frames.getCount());
        frames.performItemClick(null, 3, 3);
        ImageView frame = view(R.id.iv_frm);
        assertEquals(R.drawable.frame4, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void brightnessDoneKeepsTheBrighterPicture() {
        pickSticker(0);
        // Contrast is opened before brightness, so the test also sees one panel replace the other.
        tap(R.id.iv_contarst);
        tap(R.id.iv_brightness);
        assertEquals(View.VISIBLE, view(R.id.ll_brightness).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_cont).getVisibility());
        ((SeekBar) view(R.id.seek_bright)).setProgress(175);
        tap(R.id.done_bright);
        // The picture takes the brightness once, and the sticker stays out of it.
        assertColor(250, 110, 90, shownColor());
        // Equal shown and drawn colours mean the change sits in the bitmap and no filter applies
        // it a second time.
        assertColor(250, 110, 90, drawnColor());
        assertEquals(View.GONE, view(R.id.ll_brightness).getVisibility());
    }

    @Test
    public void contrastFollowsTheSliderBelowItsMiddle() {
        tap(R.id.iv_contarst);
        assertEquals(View.VISIBLE, view(R.id.ll_cont).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_frame).getVisibility());
        ((SeekBar) view(R.id.seek_cont)).setProgress(10);
        tap(R.id.done_cont);
        // Factor 1.4 about mid-grey: c * 1.4 - 51.
        assertColor(229, 33, 5, shownColor());
        // Traced: 200 × 1.4 − 51 = 229, 60 × 1.4 − 51 = 33 and 40 × 1.4 − 51 = 5, the offset 51
        // being about 0.4 × 128.
        assertColor(229, 33, 5, drawnColor());
    }

    @Test
    public void anEffectRecoloursThePictureAndTheFirstTakesItOff() {
        tap(R.id.iv_effect);
        assertEquals(View.VISIBLE, view(R.id.ll_effect).getVisibility());
        RecyclerView effects = view(R.id.hlv_effect);
        // Child 1 is the second effect thumbnail; its lookup table is expected to turn this
        // picture's colour into grey (100, 100, 100).
        effects.getChildAt(1).performClick();
        assertColor(100, 100, 100, shownColor());
        effects.getChildAt(0).performClick();
        // The first effect must restore the original bitmap object, not a filtered copy.
        assertSame(picture, shownBitmap());
    }

    @Test
    public void aPickedStickerIsSelectedMovedDeselectedAndDeleted() {
        pickSticker(0);
        ViewGroup stickers = view(R.id.fl_sticker);
        View sticker = stickers.getChildAt(0);
        // The width of the sticker's picture, read from the same drawable the sticker shows.
        int size = BitmapFactory.decodeResource(activity.getResources(), StickerIds.stickers[0]).getWidth();
        assertTrue(selected(sticker, cornerOf(sticker, size, 0, 0)));

        // The container's middle in main_frm coordinates, which lies on the centred picture.
        PointF middle = new PointF(stickers.getLeft() + stickers.getWidth() / 2f, stickers.getTop() + stickers.getHeight() / 2f);
        touch(view(R.id.main_frm), MotionEvent.ACTION_DOWN, middle);
        touch(view(R.id.main_frm), MotionEvent.ACTION_MOVE, new PointF(middle.x + 30, middle.y + 20));
        touch(view(R.id.main_frm), MotionEvent.ACTION_UP, new PointF(middle.x + 30, middle.y + 20));
        // After a drag of (30, 20), the handle moves by the same amount.
        PointF corner = cornerOf(sticker, size, 30, 20);
        assertTrue(selected(sticker, corner));

        // (2, 2) is taken to be off every sticker, so a tap there clears the selection.
        tapAt(new PointF(2, 2));
        assertFalse(selected(sticker, corner));
        tapAt(new PointF(middle.x + 30, middle.y + 20));
        assertTrue(selected(sticker, corner));

        // A down alone deletes, since the sticker acts on the down that lands on its handle.
        touch(view(R.id.main_frm), MotionEvent.ACTION_DOWN, corner);
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void typedTextIsAddedAsASticker() {
        Dialog dialog = openTextDialog();
        ((EditText) dialog.findViewById(R.id.edtext)).setText("Hello");
        dialog.findViewById(R.id.ivchangecolor).performClick();
        idle();
        RecyclerView list = dialog.findViewById(R.id.rvtext);
        // In colour mode, child 4 is the swatch for #ffd50000.
        list.getChildAt(4).performClick();
        TextView preview = dialog.findViewById(R.id.afltext);
        assertEquals(Color.parseColor("#ffd50000"), preview.getCurrentTextColor());
        // The same rvtext list now shows fonts, so its adapter must list at least two font files.
        dialog.findViewById(R.id.ivchangefont).performClick();
        idle();
        assertTrue(list.getAdapter().getItemCount() >= 2);
        Typeface before = preview.getTypeface();
        // Compared by identity: the first font must give a typeface other than the starting one.
        list.getChildAt(0).performClick();
        assertNotSame(before, preview.getTypeface());
        assertDoneLeaves(dialog, 1);
    }

    @Test
    public void saveWritesTheCroppedJpegAndLeavingSaveActivityClosesTheEditor() {
        List<Runnable> background = new ArrayList<>();
        // Background tasks are only collected here, so the save has not run when the screen
        // changes below.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        tap(R.id.iv_save);
        // The picture is saved as it was when save was tapped, whatever the screen shows later.
        Bitmap later = picture.copy(Bitmap.Config.ARGB_8888, true);
        later.eraseColor(Color.BLUE);
        ((ImageView) view(R.id.iv_img)).setImageBitmap(later);
        // Runs the collected save work now, after iv_img was changed.
        background.forEach(Runnable::run);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), request.intent.getComponent().getClassName());
        // 112 is the request code for the save screen.
        assertEquals(112, request.requestCode);

        // Exactly one file must be written in the save folder under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), StorageConfig.folderName).listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        RectF shown = new RectF(0, 0, picture.getWidth(), picture.getHeight());
        ((ImageView) view(R.id.iv_img)).getImageMatrix().mapRect(shown);
        assertEquals(shown.width(), jpeg.getWidth(), 1);
        assertEquals(shown.height(), jpeg.getHeight(), 1);
        // The centre keeps the picture's colour, so the blue bitmap set after the tap was not what
        // got saved.
        assertColor(200, 60, 40, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));

        SaveActivity saveScreen = Robolectric.buildActivity(SaveActivity.class, request.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(saveScreen).getResultCode());
        // Handing SaveActivity's RESULT_OK to the editor must finish the editor and pass RESULT_OK
        // on.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSaveThatCannotWriteLeavesTheEditorOpenAndSaysSo() throws IOException {
        // Runs background work inline, so the failed save has finished when tap returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A plain file takes the folder's name, so the folder cannot be made and the write fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), StorageConfig.folderName).createNewFile());
        tap(R.id.iv_save);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesThePanelsThenTheEditor() {
        // The first back, from the toolbar, only hides the open frame panel.
        tap(R.id.iv_back);
        assertEquals(View.GONE, view(R.id.ll_frame).getVisibility());
        assertFalse(activity.isFinishing());
        // A full down and up pair is sent, since the back key is acted on at key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedPictureReplacesTheOneBeingEdited() {
        // Robolectric's MediaStore decodes any Uri to a blank 100 x 100 picture.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Request code 2 with a content Uri is how a gallery pick returns to the editor.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(uri));
        // originalBitmap is read directly, so it must stay visible to this package.
        assertNotSame(picture, activity.originalBitmap);
        assertSame(activity.originalBitmap, shownBitmap());
        assertEquals(100, shownBitmap().getWidth());
    }

    @Test
    public void cropToContentKeepsTheVisibleBoundsInclusiveAndGivesNullForNone() {
        Bitmap bitmap = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no content, so null comes back.
        assertNull(activity.cropToContent(bitmap));
        bitmap.setPixel(3, 2, Color.RED);
        bitmap.setPixel(7, 4, Color.RED);
        Bitmap cropped = activity.cropToContent(bitmap);
        // The bounds are inclusive: x from 3 to 7 is 7 − 3 + 1 = 5 wide, and y from 2 to 4 is 4 −
        // 2 + 1 = 3 high.
        assertEquals(5, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
    }

    @Test
    public void closeGoesBackToTheOriginal() {
        // Brightness 0 is committed with done first, so close must undo an earlier done as well,
        // not just the open panel.
        tap(R.id.iv_brightness);
        ((SeekBar) view(R.id.seek_bright)).setProgress(0);
        tap(R.id.done_bright);
        tap(R.id.iv_brightness);
        tap(R.id.close_bright);
        assertSame(picture, shownBitmap());
        assertNull(((ImageView) view(R.id.iv_img)).getColorFilter());

        tap(R.id.iv_contarst);
        ((SeekBar) view(R.id.seek_cont)).setProgress(40);
        tap(R.id.close_cont);
        assertNull(((ImageView) view(R.id.iv_img)).getColorFilter());
        assertEquals(View.GONE, view(R.id.ll_cont).getVisibility());
    }

    @Test
    public void emptyTextAddsNoStickerAndTheStyleButtonsCycle() {
        Dialog dialog = openTextDialog();
        TextView preview = dialog.findViewById(R.id.afltext);
        // Each tap steps to left, right, centre and round again.
        dialog.findViewById(R.id.ivalign).performClick();
        assertEquals(Gravity.LEFT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        dialog.findViewById(R.id.ivalign).performClick();
        assertEquals(Gravity.RIGHT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        dialog.findViewById(R.id.ivalign).performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // The circle button toggles a text shadow of radius 1.6 on and off.
        dialog.findViewById(R.id.ivcircle).performClick();
        assertEquals(1.6f, preview.getShadowRadius(), 0);
        dialog.findViewById(R.id.ivcircle).performClick();
        assertEquals(0f, preview.getShadowRadius(), 0);

        // Done with empty text must close the dialog yet add nothing.
        assertDoneLeaves(dialog, 0);
    }

    @Test
    public void aSecondStickerTakesTheSelectionFromTheFirst() {
        pickSticker(0);
        pickSticker(1);
        ViewGroup stickers = view(R.id.fl_sticker);
        // Both stickers are checked with the first sticker's width, so the two drawables are taken
        // to be the same width.
        int size = BitmapFactory.decodeResource(activity.getResources(), StickerIds.stickers[0]).getWidth();
        assertFalse(selected(stickers.getChildAt(0), cornerOf(stickers.getChildAt(0), size, 0, 0)));
        assertTrue(selected(stickers.getChildAt(1), cornerOf(stickers.getChildAt(1), size, 0, 0)));
    }
}
