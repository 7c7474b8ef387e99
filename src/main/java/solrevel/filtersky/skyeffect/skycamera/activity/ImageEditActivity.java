/*
 * Runs a photo editing screen that shows one source bitmap in iv_img and layers adjustments, a
 * frame overlay and movable stickers over it. Tool buttons reset the toolbar tint, clear sticker
 * edit mode and open a bottom panel, the text dialog or the sticker picker. Brightness and
 * contrast are previewed as color filters on iv_img and baked into a new bitmap on Done, while
 * effects rebuild the image from originalBitmap through a GPUImage lookup filter. Stickers come
 * from a resource list, from NewStickerActivity via onActivityResult, or from the text dialog's
 * styled preview turned into a bitmap, with activeSticker and stickerViews tracking the one being
 * edited and the stacking list. Saving draws mainFrame on the UI thread, crops transparent borders
 * and writes a JPEG in the background, then opens SaveActivity.
 */
package solrevel.filtersky.skyeffect.skycamera.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import f5.ColorAdapter;
import f5.EffectAdapter;
import f5.FontAdapter;
import f5.FrameAdapter;
import f5.StickerAdapter;

import g5.FrameItem;

import i5.StickerIds;

import c5.OnEditStateListener;

import j5.AppDefaults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import me.grantland.widget.AutofitTextView;

import solrevel.filtersky.skyeffect.skycamera.R;
import solrevel.filtersky.skyeffect.skycamera.splashexit.BaseActivity;
import solrevel.filtersky.skyeffect.skycamera.splashexit.adClass.StorageConfig;
import solrevel.filtersky.skyeffect.skycamera.views.HorizontalListView;
import solrevel.filtersky.skyeffect.skycamera.views.LutLoader;
import solrevel.filtersky.skyeffect.skycamera.views.PassThroughFilter;
import solrevel.filtersky.skyeffect.skycamera.views.StickerView;

/**
 * The onClick below handles every button registered with this activity as its listener and picks
 * the action by view id; the text dialog's own buttons get separate listeners in onCreate.
 */
public class ImageEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the drawing of mainFrame taken in SaveImageTask.onPreExecute, then the cropped version
     * from doInBackground; being static, it stays reachable after this activity finishes.
     */
    public static Bitmap sharedBitmap;
    private Animation slideAnimation;
    private LinearLayout effectButton, ll_effect;
    private RelativeLayout mainFrame;
    private RecyclerView effectList;
    private SeekBar brightnessSeekBar;
    private String textContent;
    /**
     * The unfiltered source image. Every effect is rendered from it, Close on the brightness and
     * contrast panels puts it back into iv_img, and each sticker container is sized to its pixel
     * width, so it must be non-null when a sticker is added.
     */
    Bitmap originalBitmap;
    private Dialog textDialog;
    private RelativeLayout rltext;
    private GPUImageView gpuImageView;
    private HorizontalListView frameList, stickerList;
    private EffectAdapter effectAdapter;
    private int selectedStickerRes;
    private String[] effectFiles;
    private StickerAdapter stickerAdapter;
    private StickerView activeSticker;
    private ImageView iv2, iv3, iv4, iv5, iv6, iv7;
    private TextView tv2, tv3, tv4, tv5, tv6, tv7;
    private SeekBar seekBarContrast;
    private FrameLayout fl;
    private ArrayList<FrameItem> framesItems;
    private ImageView closeContrast, doneContrast;
    /**
     * Result of the last contrast Done: iv_img drawn with its contrast filter, at iv_img's view
     * size.
     */
    private Bitmap bitmapwithcontrast;
    private ImageView closeBrightness, doneBrightness;
    /**
     * Result of the last brightness Done, made the same way as the contrast one.
     */
    private Bitmap bitmapwithBright;
    private LinearLayout iv_frame, iv_brightness, iv_text, iv_sticker;
    private LinearLayout ll_brightness, ll_frm, ll_sticker;
    private FrameAdapter frameAdapter;
    private ImageView iv_frm;
    private ImageView changeTextButton, changeFontButton, changeColorButton, tvshadow;
    private ImageView iv_img;
    private ImageView ivalign;
    private LinearLayout ll_bottom;
    private RecyclerView rvFonts;
    private LinearLayout ll_contrst;

    private EditText edText;

    private AutofitTextView tvtxt;
    private String[] fontFiles;
    /**
     * Text colors offered by ColorAdapter in the text dialog. Each entry reaches Color.parseColor
     * through applyTextStyle, so each must be #RRGGBB or #AARRGGBB; the eight-digit ones start
     * with alpha ff, fully opaque.
     */
    private String[] colorCodes = {
            "#ffffff", "#ffff8a80", "#ffff5252", "#ffff1744", "#ffd50000", "#ffb388ff", "#ff7c4dff", "#ff651fff", "#ff6200ea",
            "#ff84ffff", "#ff18ffff", "#ff00e5ff", "#ff00b8d4",
            "#ffb9f6ca", "#ff69f0ae", "#ff00e676", "#ff00c853",
            "#ffffff8d", "#ffffff00", "#ffffea00", "#ffffd600", "#ffff9e80", "#ffff6e40", "#ffff3d00", "#ffdd2c00", "#ffff80ab", "#ffff4081", "#fff50057", "#ffc51162",
            "#ff84ffff", "#ff18ffff", "#ff00e5ff", "#ff00b8d4",
            "#fff4ff81", "#ffeeff41", "#ffc6ff00", "#ffaeea00",
            "#ffa7ffeb", "#ff64ffda", "#ff1de9b6", "#ff00bfa5",
            "#ff757575", "#ff616161", "#ff424242", "#ff212121"
    };
    /**
     * A 4x5 color matrix stored row by row, starting as identity. applyBrightness overwrites only
     * indices 4, 9 and 14, the constants added to red, green and blue, so the last brightness
     * value stays in the array between calls.
     */
    public float[] mColorMatrix = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * Asset path of the chosen effect; while it contains the default name, applyEffect uses the
     * pass-through filter instead of a lookup table.
     */
    private String effectname = "thumb_effect_00001";
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Added stickers in stacking order; onTop moves an entry to the end, and delete removes it
     * together with its view in fl.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();


    /**
     * Switches the current sticker out of edit mode. The tool buttons, the background tap,
     * addBitmapSticker and addStickerFromResource call it so edit handles are off before something
     * else starts; it does nothing until a sticker exists.
     */
    OnEditStateListener editStateListener = new OnEditStateListener() {
        @Override
        public void onClearEdit() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }

        }
    };

    public ArrayList<View> textViews = new ArrayList<>();
    private ArrayList<Object> bitmapViews = new ArrayList<>();

    /**
     * Adds a sticker chosen from the sticker list. The StickerView is built from a drawable
     * resource, its listener keeps stickerViews in step with the views in fl, the container fl is
     * resized and centered, and the new sticker becomes the active one.
     */
    private void addStickerView(int resId) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(resId);
        stickerView.setOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onDeleteClick() {
                // Deletion removes both the list entry and the view, so the list and fl's sticker
                // children change together.
                stickerViews.remove(stickerView);
                fl.removeView(stickerView);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of stickerViews; if it is already last nothing
                // changes. For [A, B, C] and A: index 0, removing gives [B, C], adding at size 2
                // gives [B, C, A].
                int index = stickerViews.indexOf(stickerView);
                if (index == stickerViews.size() - 1) return;
                StickerView removeSticker = (StickerView) stickerViews.remove(index);
                stickerViews.add(stickerViews.size(), removeSticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // activeSticker is already set here, because setActiveSticker runs when the
                // sticker is added, before it can be touched.
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }
        });
        // The container fl takes originalBitmap's width in pixels and iv_img's laid-out height,
        // centered in its parent. These params are set again on every addition, from the values
        // current at that moment.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                originalBitmap.getWidth(),
                iv_img.getHeight()
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fl.setLayoutParams(layoutParams);
        fl.addView(stickerView);
        stickerViews.add(stickerView);
        // Made active last, once it is in fl and stickerViews; setActiveSticker turns off edit
        // state on the previous sticker.
        setActiveSticker(stickerView);

    }

    /**
     * Adds a sticker from a ready bitmap, used for the rendered text from the text dialog. It
     * clears edit state first, then follows the same steps as addStickerView; its onEdit also
     * checks activeSticker for null and raises the touched sticker above its siblings.
     */
    private void addBitmapSticker(Bitmap bitmapSticker) {
        editStateListener.onClearEdit();
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmapSticker);
        stickerView.setOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(stickerView);
                fl.removeView(stickerView);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int index = stickerViews.indexOf(stickerView);
                if (index == stickerViews.size() - 1) return;
                StickerView removeSticker = (StickerView) stickerViews.remove(index);
                stickerViews.add(stickerViews.size(), removeSticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                    activeSticker = stickerView;
                    activeSticker.setInEdit(true);
                    // bringToFront moves this view to the end of fl's children, so it is drawn
                    // over the other stickers.
                    activeSticker.bringToFront();
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                originalBitmap.getWidth(),
                iv_img.getHeight()
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fl.setLayoutParams(layoutParams);
        fl.addView(stickerView);
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Binds the bottom panels and fills their lists: frames, stickers and effects, plus the
     * brightness and contrast seek bars and the icon and label pairs tinted by the toolbar. The
     * listeners it installs read iv_img only when they fire, so bindMainViews must have run before
     * the first user input.
     */
    private void bindFilterViews() {
        brightnessSeekBar = findViewById(R.id.seek_bright);
        setupBrightnessListener();

        ll_bottom = findViewById(R.id.ll_bottom);
        ll_brightness = findViewById(R.id.ll_brightness);

        iv_frm = findViewById(R.id.iv_frm);
        ll_frm = findViewById(R.id.ll_frame);
        // framesItems must be filled before FrameAdapter is built from it below.
        loadFrames();
        frameList = findViewById(R.id.hlv_frame);
        this.frameAdapter = new FrameAdapter(this, this.framesItems);
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen frame is drawn by iv_frm over the image; FIT_XY stretches it to
                // iv_frm's bounds whatever the drawable's aspect ratio.
                iv_frm.setImageDrawable(getResources().getDrawable(framesItems.get(position).getFrameRes()));
                iv_frm.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        ll_sticker = findViewById(R.id.ll_sticker);
        stickerList = findViewById(R.id.hlv_sticker);

        this.stickerAdapter = new StickerAdapter(this,  this.stickerIds );
        stickerList.setAdapter(this.stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes stickerIds, the same list the adapter was built
                // from.
                addStickerView(stickerIds.get(position));

            }
        });


        ll_effect = findViewById(R.id.ll_effect);

        effectList = findViewById(R.id.hlv_effect);

        // The effect adapter is not set here; loadEffects sets it after layout, once the list's
        // height is known.
        effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        loadEffects();

        ll_contrst = findViewById(R.id.ll_cont);
        seekBarContrast = findViewById(R.id.seek_cont);
        setupContrastListener();


        // Icon and label pairs for the toolbar: 2 brightness, 3 text, 4 sticker, 5 contrast, 6
        // frame, 7 effect, as the cases in onClick highlight them.
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        iv4 = findViewById(R.id.iv4);
        iv5 = findViewById(R.id.iv5);
        iv6 = findViewById(R.id.iv6);
        iv7 = findViewById(R.id.iv7);

        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);

    }

    /**
     * Tapping the background of mainFrame ends sticker editing. iv_img starts by showing
     * originalBitmap, and fl is the container stickers are added to.
     */
    private void bindMainViews() {
        mainFrame = findViewById(R.id.main_frm);

        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editStateListener.onClearEdit();
            }
        });

        iv_img = findViewById(R.id.iv_img);
        fl = findViewById(R.id.fl_sticker);

        iv_img.setImageBitmap(originalBitmap);
    }

    /**
     * Returns the smallest part of bmp that holds every pixel with nonzero alpha. It reads each
     * pixel once, so the cost grows with width times height; it runs inside the background task.
     * Example: in a 4x3 bitmap whose only opaque pixels are (1,1) and (2,1), left is 1, right 2,
     * top and bottom 1, and the result is the 2x1 region starting at (1,1).
     */
    Bitmap cropToContent(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The starting values lie outside the bitmap, top and left past the far edges and bottom
        // and right at -1, so the first opaque pixel sets all four bounds.
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;

        for (int y = 0; y < bmp.getHeight(); ++y) {
            for (int x = 0; x < bmp.getWidth(); ++x) {
                // Alpha is the top byte of the ARGB int; the mask drops the sign bits that the
                // shift carries down when alpha is 0x80 or more.
                if (((bmp.getPixel(x, y) >> 24) & 0xFF) > 0) { // If pixel is not transparent
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }
        // With no opaque pixel the bounds never move, so right stays below left and null is
        // returned; that null reaches saveBitmapToFile, whose catch turns the failure into false.
        if (right < left || bottom < top)
            return null;
        // Bounds are inclusive, hence the +1: left 1 and right 2 give width 2.
        return Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top + 1);

    }

    /**
     * Binds the main views first, then the panels, then the toolbar buttons; resetToolTint uses
     * views from the last two steps, so it works only after this finishes.
     */
    private void bindControls() {
        bindMainViews();
        bindFilterViews();

        iv_frame = findViewById(R.id.iv_frame);
        iv_sticker = findViewById(R.id.iv_sticker);
        iv_brightness = findViewById(R.id.iv_brightness);
        iv_text = findViewById(R.id.iv_text);
        iv_frame.setOnClickListener(this);

        closeContrast = findViewById(R.id.close_cont);
        closeContrast.setOnClickListener(this);
        doneContrast = findViewById(R.id.done_cont);
        doneContrast.setOnClickListener(this);
        closeBrightness = findViewById(R.id.close_bright);
        closeBrightness.setOnClickListener(this);
        doneBrightness = findViewById(R.id.done_bright);
        doneBrightness.setOnClickListener(this);

        effectButton = findViewById(R.id.iv_effect);

        this.effectButton.setOnClickListener(this);

    }


    /**
     * Returns every toolbar icon and label to gray and removes every selection background; the
     * onClick cases call it and then highlight only their own button.
     */
    private void resetToolTint() {
        iv2.setColorFilter(getResources().getColor(R.color.grayy));
        tv2.setTextColor(getResources().getColor(R.color.grayy));
        iv3.setColorFilter(getResources().getColor(R.color.grayy));
        tv3.setTextColor(getResources().getColor(R.color.grayy));
        iv4.setColorFilter(getResources().getColor(R.color.grayy));
        tv4.setTextColor(getResources().getColor(R.color.grayy));
        iv5.setColorFilter(getResources().getColor(R.color.grayy));
        tv5.setTextColor(getResources().getColor(R.color.grayy));
        iv6.setColorFilter(getResources().getColor(R.color.grayy));
        tv6.setTextColor(getResources().getColor(R.color.grayy));
        iv7.setColorFilter(getResources().getColor(R.color.grayy));
        tv7.setTextColor(getResources().getColor(R.color.grayy));
        iv_frame.setBackgroundResource(0);
        iv_brightness.setBackgroundResource(0);
        iv_text.setBackgroundResource(0);
        this.effectButton.setBackgroundResource(0);
        iv_sticker.setBackgroundResource(0);
    }

    /**
     * Hides the soft keyboard from whichever view has focus; with no focused view it does nothing.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // showBottomBar hides all panels, so the brightness panel is made visible only after
            // it.
            case R.id.iv_brightness:
                resetToolTint();
                iv_brightness.setBackgroundResource(R.drawable.btn_bg);
                iv2.setColorFilter(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.white));
                editStateListener.onClearEdit();
                showBottomBar();
                ll_brightness.setVisibility(View.VISIBLE);
                break;
            // Same pattern as brightness, tinting pair 5; no toolbar background is set for this
            // button here.
            case R.id.iv_contarst:
                resetToolTint();
                iv5.setColorFilter(getResources().getColor(R.color.white));
                tv5.setTextColor(getResources().getColor(R.color.white));
                editStateListener.onClearEdit();
                showBottomBar();
                ll_contrst.setVisibility(View.VISIBLE);
                ll_frm.setVisibility(View.GONE);
                break;
            // Turns off sticker edit state and hides the bottom panels before saveImage, since
            // onPreExecute draws mainFrame right away and whatever in it is showing then ends up
            // in the capture.
            case R.id.iv_save:
                editStateListener.onClearEdit();
                ll_bottom.clearAnimation();
                ll_bottom.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
                ll_frm.setVisibility(View.GONE);
                ll_brightness.setVisibility(View.GONE);
                saveImage();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
            // Opens the text dialog with a clean state: empty text, center alignment, no shadow,
            // the default color and AppDefaults.defaultFont. The align tag 1 and shadow tag 0 are
            // reset together with their icons, since toggleAlignment and toggleShadow read those
            // tags to decide the next step.
            case R.id.iv_text:
                resetToolTint();
                iv_text.setBackgroundResource(R.drawable.btn_bg);
                iv3.setColorFilter(getResources().getColor(R.color.white));
                tv3.setTextColor(getResources().getColor(R.color.white));
                editStateListener.onClearEdit();
                ll_bottom.setVisibility(View.GONE);
                textDialog.show();
                // The window size is set after show(): full width, height wrapping the content.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = textDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                rltext.setVisibility(View.VISIBLE);
                rvFonts.setVisibility(View.GONE);
                edText.setVisibility(View.VISIBLE);
                edText.requestFocus();
                tvtxt.setText("");
                edText.setText("");
                ivalign.setTag(1);
                ivalign.setImageResource(R.drawable.iccentertextalignment);
                tvshadow.setTag(0);
                tvshadow.setImageResource(R.drawable.iccircle);
                tvtxt.setShadowLayer(0, 0, 0, Color.WHITE);
                applyTextStyle("#42ABFC", AppDefaults.defaultFont, "");
                InputMethodManager inp = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inp.showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);
                break;
            // The sticker picker comes back through onActivityResult with request code 101.
            case R.id.iv_sticker:
                resetToolTint();
                iv_sticker.setBackgroundResource(R.drawable.btn_bg);
                iv4.setColorFilter(getResources().getColor(R.color.white));
                tv4.setTextColor(getResources().getColor(R.color.white));
                editStateListener.onClearEdit();
                showBottomBar();
                ll_contrst.setVisibility(View.GONE);
                ll_brightness.setVisibility(View.GONE);
                ll_frm.setVisibility(View.GONE);
                Intent intent = new Intent(this, NewStickerActivity.class);
                startActivityForResult(intent, 101);
                break;

            case R.id.iv_frame:
                resetToolTint();
                iv_frame.setBackgroundResource(R.drawable.btn_bg);
                iv6.setColorFilter(getResources().getColor(R.color.white));
                tv6.setTextColor(getResources().getColor(R.color.white));
                editStateListener.onClearEdit();
                showBottomBar();
                ll_frm.setVisibility(View.VISIBLE);
                break;

            // Close drops the preview filter and shows originalBitmap again, so any adjustment or
            // effect baked in earlier is also removed from iv_img.
            case R.id.close_cont:
                iv_img.setColorFilter(null);
                ll_contrst.setVisibility(View.GONE);
                iv_img.setImageBitmap(originalBitmap);
                break;
            case R.id.close_bright:
                iv_img.setColorFilter(null);
                ll_brightness.setVisibility(View.GONE);
                iv_img.setImageBitmap(originalBitmap);
                break;
            case R.id.done_cont:
                // Done draws iv_img, with the current color filter applied, into a new bitmap
                // and shows that instead, without the filter, so the adjustment becomes part of
                // the pixels once. Stickers and the frame stay out of the capture.
                bitmapwithcontrast = captureView(iv_img);
                iv_img.setImageBitmap(bitmapwithcontrast);
                iv_img.setColorFilter(null);
                ll_contrst.setVisibility(View.GONE);
                break;
            // Same baking step as contrast Done; the capture has iv_img's view size, not
            // originalBitmap's pixel size.
            case R.id.done_bright:
                bitmapwithBright = captureView(iv_img);
                iv_img.setImageBitmap(bitmapwithBright);
                iv_img.setColorFilter(null);
                ll_brightness.setVisibility(View.GONE);
                break;

            // Only the panel opens here; an effect is applied from the effect list's click
            // listener.
            case R.id.iv_effect:
                resetToolTint();
                this.effectButton.setBackgroundResource(R.drawable.btn_bg);
                iv7.setColorFilter(getResources().getColor(R.color.white));
                tv7.setTextColor(getResources().getColor(R.color.white));
                editStateListener.onClearEdit();
                showBottomBar();
                this.ll_effect.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Apply effect on the preview image view.
     */
    private void applyEffect(){
        // Renders originalBitmap through the selected effect and shows the result in iv_img.
        // Because it always starts from originalBitmap, effects never stack and any brightness or
        // contrast baked into iv_img is replaced. Any exception, such as a missing lookup asset,
        // is swallowed and iv_img keeps its previous image.
        try {
            Boolean effectSelected = false;
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

            // The check is a substring test, so any path containing the default name counts as no
            // effect.
            if (!effectname.contains("thumb_effect_00001")){
                effectSelected = true;
                GPUImageTwoInputFilter lutFilter  = new GPUImageLookupFilter();
                // The lookup asset name comes from the thumbnail path: for example
                // "effects/thumb_effect_00003.jpg" becomes "effects/effect_00003.png", loaded at
                // 512x512.
                lutFilter.setBitmap( LutLoader.loadLut(this,
                        new int[] {512, 512},
                        effectname.replace("thumb_", "").replace("jpg", "png")));
                filterGroup.addFilter(lutFilter);
            }

            if(effectSelected){
                gpuImageView.setFilter(filterGroup);
                gpuImageView.requestRender();
                // getBitmapWithFilterApplied renders originalBitmap with the same filter off
                // screen; that result, not the GPU view, is what iv_img shows.
                iv_img.setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied(originalBitmap));
            }else{
                // The default effect still goes through GPUImage with a pass-through filter, so
                // iv_img gets a freshly rendered bitmap of originalBitmap.
                PassThroughFilter passThroughFilter = new PassThroughFilter();
                gpuImageView.setFilter(passThroughFilter);
                gpuImageView.requestRender();
                iv_img.setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied(originalBitmap));
            }
        }catch (Exception e){}
    }

    /**
     * Draws the view into a new bitmap.
     * @param view -  view that need to capture
     * @return  - bitmap that captured
     */
    private Bitmap captureView(View view) {
        // The bitmap matches the view's current size, so the view must already be laid out; a
        // width or height of 0 makes createBitmap throw. ARGB_8888 keeps alpha, which
        // cropToContent needs to find empty borders.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the edited image in the background.
     */
    private void saveImage(){
        // The task must be started on the UI thread, since its onPreExecute draws views.
        new SaveImageTask().execute();
    }



    /**
     * Lists assets/fonts each time the font button is pressed and prefixes every name with the
     * folder, since Typeface.createFromAsset takes a path from the assets root. If listing fails
     * and nothing was loaded before, fontFiles stays null and no adapter is set.
     */
    private void loadFonts(){
        try {
            fontFiles = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontFiles!= null){
            //folder path should be added so that it makes the path absolute
            for (int i=0;i<fontFiles.length;i++){
                fontFiles[i] = "fonts/"+fontFiles[i];
            }
            FontAdapter mAdapter =  new FontAdapter(fontFiles,this);
            rvFonts.setAdapter(mAdapter);
            mAdapter.setOnFontClickListener(new FontAdapter.OnFontClickListener() {
                @Override
                public void onFontClick(View view, String assetPath) {
                    applyTextStyle("",assetPath,"");
                }
            });
        }
    }

    /**
     * Updates the preview tvtxt; an empty string for any argument leaves that attribute unchanged.
     * A non-empty color must parse with Color.parseColor, which throws IllegalArgumentException
     * otherwise. Setting sampleText also fills edText, whose watcher copies it into tvtxt again.
     */
    private void applyTextStyle(String color, String font, String sampleText){
        if (!sampleText.equals("")){
            tvtxt.setText(sampleText);
            edText.setText(sampleText);
            textContent = sampleText;
        }
        if (!color.equals("")){
            tvtxt.setTextColor(Color.parseColor(color));
        }
        if (!font.equals("")){

            tvtxt.setTypeface(Typeface.createFromAsset(getAssets(), font));
        }
    }


    /**
     * Shows ll_bottom with the bottom_to_top slide and hides every sub-panel, so the caller can
     * then open exactly one.
     */
    private void showBottomBar() {
        ll_bottom.setVisibility(View.VISIBLE);
        ll_brightness.setVisibility(View.GONE);
        ll_frm.setVisibility(View.GONE);
        ll_sticker.setVisibility(View.GONE);
        ll_effect.setVisibility(View.GONE);
        ll_contrst.setVisibility(View.GONE);
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        ll_bottom.startAnimation(slideAnimation);
    }

    /**
     * Save the bitmap as a JPEG into the app folder on external storage and let the media scanner index it.
     * @param bitmap - bitmap that need to be saved
     * @return - whether the file was written
     */
    private boolean saveBitmapToFile(Bitmap bitmap) {
        // The folder is StorageConfig.folderName under the external storage root. If it cannot be
        // created, opening the FileOutputStream below throws and the method returns false.
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(sdCardDirectory.getAbsolutePath() + "/" + StorageConfig.folderName);
        dir.mkdirs();
        // Named from the local time to the second with the pattern yyyyMMdd_HHmmss, plus ".jpeg".
        String filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File outFile = new File(dir, filename);

        try {
            try (OutputStream outputStream = new FileOutputStream(outFile)) {
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }
            // The scan request is sent only after the stream is closed, so the file is complete.
            // On any exception the error is printed, no scan is requested and false is returned.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(outFile));
            sendBroadcast(scanIntent);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Saves in three steps: onPreExecute on the UI thread draws mainFrame and shows a progress
     * dialog, doInBackground crops and writes the file off the UI thread, and onPostExecute on the
     * UI thread dismisses the dialog and either reports the failure or opens SaveActivity. A null
     * result means success.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // sharedBitmap, captured in onPreExecute, ends up holding the cropped image. It is
            // public static and is set before onPostExecute starts SaveActivity.
            Bitmap bmp = cropToContent(sharedBitmap);

            sharedBitmap = bmp;
            return saveBitmapToFile(bmp) ? null : "Could not save the picture";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A message means the file was not written, so the editor stays open and shows it.
            if (result != null) {
                Toast.makeText(ImageEditActivity.this, result, Toast.LENGTH_LONG).show();
                return;
            }
            Intent i = new Intent(ImageEditActivity.this, SaveActivity.class);
            // Request code 112 comes back in onActivityResult, where RESULT_OK finishes this
            // screen with RESULT_OK as well.
            launchForResult(i,112,1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The views are drawn here, on the UI thread, before the background work starts.
            sharedBitmap = captureView(mainFrame);
            progressDialog = new ProgressDialog(ImageEditActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

    }

    /**
     * Maps the seek bar to a color offset of progress + 130 - 255, that is progress - 125:
     * progress 0 darkens by 125, 125 leaves colors unchanged, 200 brightens by 75. The filter is
     * only a preview until Done bakes it in.
     */
    private void setupBrightnessListener(){
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyBrightness(iv_img,progress+130);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });//closing the setOnSeekBarChangeListener method
    }

    /**
     * Each move rebuilds the contrast matrix from the current progress alone, so moves never
     * compound; applyContrast adds 1 to the factor.
     */
    private void setupContrastListener(){


        seekBarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // The factor moves smoothly from 0 at progress 0 to 2 at progress 50.
                applyContrast(iv_img, progress / 25f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });//closing the setOnSeekBarChangeListener method
    }

    /**
     * Cycles the preview alignment center, left, right, center using the tag on ivalign: 1 becomes
     * 2, 2 becomes 3, 3 becomes 1, with a matching icon. The tags are Integers, so equals(1)
     * compares by value, and the iv_text case sets the tag to 1 before the dialog can be used.
     */
    private void toggleAlignment() {
        if (ivalign.getTag().equals(1)) {
            tvtxt.setGravity(Gravity.LEFT);
            ivalign.setImageResource(R.drawable.icalignleft);
            ivalign.setTag(2);
        } else if (ivalign.getTag().equals(2)) {
            tvtxt.setGravity(Gravity.RIGHT);
            ivalign.setImageResource(R.drawable.icalignright);
            ivalign.setTag(3);
        } else if (ivalign.getTag().equals(3)) {
            tvtxt.setGravity(Gravity.CENTER);
            ivalign.setImageResource(R.drawable.iccentertextalignment);
            ivalign.setTag(1);
        }
    }

    /**
     * Builds the twenty frames of the frame list in order, so list position 0 is frame1 and 19 is
     * frame20. Each FrameItem gets the same drawable three times; only getFrameRes is read here.
     * Calling it again replaces the list.
     */
    private void loadFrames() {
        framesItems = new ArrayList();
        this.framesItems.add(new FrameItem(R.drawable.frame1, R.drawable.frame1, R.drawable.frame1));
        FrameItem frameItem = new FrameItem(R.drawable.frame2, R.drawable.frame2, R.drawable.frame2);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame3, R.drawable.frame3, R.drawable.frame3);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame4,  R.drawable.frame4, R.drawable.frame4);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame5,  R.drawable.frame5, R.drawable.frame5);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame6,  R.drawable.frame6, R.drawable.frame6);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame7,  R.drawable.frame7, R.drawable.frame7);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame8,  R.drawable.frame8, R.drawable.frame8);
        this.framesItems.add(frameItem);

        frameItem = new FrameItem(R.drawable.frame9,  R.drawable.frame9, R.drawable.frame9);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame10,  R.drawable.frame10, R.drawable.frame10);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame11,  R.drawable.frame11, R.drawable.frame11);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame12,  R.drawable.frame12, R.drawable.frame12);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame13,  R.drawable.frame13, R.drawable.frame13);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame14,  R.drawable.frame14, R.drawable.frame14);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame15,  R.drawable.frame15, R.drawable.frame15);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame16,  R.drawable.frame16, R.drawable.frame16);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame17,  R.drawable.frame17, R.drawable.frame17);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame18,  R.drawable.frame18, R.drawable.frame18);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem(R.drawable.frame19,  R.drawable.frame19, R.drawable.frame19);
        this.framesItems.add(frameItem);
        frameItem = new FrameItem( R.drawable.frame20,  R.drawable.frame20, R.drawable.frame20);
        this.framesItems.add(frameItem);

    }

    /**
     * Writes brightness - 255 into the constant terms of the red, green and blue rows; the color
     * matrix adds these on the 0 to 255 channel scale and clamps the result. Example: brightness
     * 180 gives -75, so a channel of 100 becomes 25 and one of 50 becomes 0. The filter goes on
     * iv_img, replacing any contrast filter shown there.
     */
    private void applyBrightness(ImageView imageView, int brightness) {
        float range = brightness - 255;
        mColorMatrix[4] = range;
        mColorMatrix[9] = range;
        mColorMatrix[14] = range;
        ColorMatrixColorFilter colorFilter =  new ColorMatrixColorFilter(mColorMatrix);
        iv_img.setColorFilter(colorFilter);
    }

    /**
     * Switches the preview shadow using the tag on tvshadow: 0 turns on a black shadow of radius
     * 1.6 offset 4 by 4 pixels, 1 turns it off with radius 0. The shadow is part of tvtxt's
     * drawing, so it ends up in the text sticker's bitmap.
     */
    private void toggleShadow() {
        if (tvshadow.getTag().equals(0)) {
            tvshadow.setImageResource(R.drawable.iccirclepressed);
            tvshadow.setTag(1);
            tvtxt.setShadowLayer(1.6f, 4, 4, Color.BLACK);
        } else {
            if (tvshadow.getTag().equals(1)) {
                tvshadow.setTag(0);
                tvshadow.setImageResource(R.drawable.iccircle);
                tvtxt.setShadowLayer(0, 0, 0, Color.WHITE);
            }
        }
    }

    /**
     * stickerView must be non-null; the previous sticker, if any, leaves edit mode before the new
     * one enters it.
     */
    private void setActiveSticker(StickerView stickerView){
        if(activeSticker != null) activeSticker.setInEdit(false);
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }
    /**
     * Lists assets/effects and keeps only names containing "thumb_", prefixed with the folder. The
     * adapter is created in a layout listener because EffectAdapter takes effectList's height,
     * which is 0 until the list is laid out; the listener removes itself first so it runs once,
     * using the older method name before Jelly Bean.
     */
    private void loadEffects(){
        try {
            effectFiles = getAssets().list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (effectFiles != null){
            List<String> tempList = new ArrayList<>();
            for (String fileText: effectFiles){
                if (fileText.contains("thumb_")){
                    //folder path should be added so that it makes the path absolute
                    tempList.add("effects/"+fileText);
                }
            }
            //copy the new array into the original array


            effectFiles = new String[tempList.size()];
            // toArray fills the array already sized to the list and returns it.
            effectFiles = tempList.toArray(effectFiles);

            effectList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        effectList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }else {
                        effectList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // setupEffectListener needs effectAdapter, so it is called only after the
                    // adapter exists.
                    effectAdapter =  new EffectAdapter(effectFiles, ImageEditActivity.this,effectList.getHeight());
                    effectList.setAdapter(effectAdapter);
                    setupEffectListener();
                }
            });
        }
    }

    /**
     * Each tap marks the position selected and redraws the list so the highlight moves; taps on
     * paths without "thumb_effect_" move the highlight but leave the image unchanged.
     */
    private void setupEffectListener(){
        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(View view, String assetPath, int position) {
                //apply effect
                effectAdapter.setSelectedPosition(position);
                if (assetPath.contains("thumb_effect_")){
                    effectname = assetPath;
                    applyEffect();
                }
                effectAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Acts only on RESULT_OK. Codes 1 and 112 pass RESULT_OK up and close this screen; 101 adds
     * the sticker NewStickerActivity picked, read from the static StickerIds.selectedStickerId,
     * when its stickerSelected flag is set; 2 replaces originalBitmap with the image whose Uri is
     * in data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 101:
                    if (NewStickerActivity.stickerSelected) {
                        addStickerFromResource(StickerIds.selectedStickerId);
                    }

                    break;
                case 2:

                    // If reading the picked image fails, originalBitmap stays null and iv_img is
                    // cleared.
                    originalBitmap = null;
                    Uri selectImage = data.getData();
                    try {
                        originalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectImage);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    iv_img.setImageBitmap(originalBitmap);

                    break;
                case 112:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Adds a sticker from a drawable id, used for the result of NewStickerActivity, and records
     * the id in selectedStickerRes. It clears edit state, wires delete and edit like the other
     * adders, sizes fl the same way and makes the new sticker active.
     */
    public void addStickerFromResource(int drawableId){
        editStateListener.onClearEdit();
        final StickerView imageViewSticker =new StickerView(ImageEditActivity.this);

        selectedStickerRes = drawableId;

        imageViewSticker.setImageResource(drawableId);

        imageViewSticker.setOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onDeleteClick() {

                fl.removeView(imageViewSticker);
                stickerViews.remove(imageViewSticker);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int index = textViews.indexOf(stickerView);
                if (index == textViews.size() - 1) {
                    return;
                }
                StickerView removeSticker = (StickerView) textViews.remove(index);
                textViews.add(textViews.size(), removeSticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                editStateListener.onClearEdit();
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                originalBitmap.getWidth(),
                iv_img.getHeight()
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fl.setLayoutParams(layoutParams);

        fl.addView(imageViewSticker);
        stickerViews.add(imageViewSticker);
        setActiveSticker(imageViewSticker);
    }


    @Override
    public void onBackPressed(){
        // While any bottom panel is open, back closes all of them and resets the toolbar tint
        // instead of leaving; only with every panel hidden does the default back run. ll_bottom
        // itself stays visible.
        if (ll_frm.getVisibility()==View.VISIBLE || ll_brightness.getVisibility()==View.VISIBLE
                || ll_contrst.getVisibility()==View.VISIBLE
                || ll_sticker.getVisibility()==View.VISIBLE
                || ll_effect.getVisibility()==View.VISIBLE
                )
        {
                ll_brightness.setVisibility(View.GONE);
                ll_contrst.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
                ll_frm.setVisibility(View.GONE);
                ll_effect.setVisibility(View.GONE);
                resetToolTint();

        }
        else {
            super.onBackPressed();
        }
    }

    ColorMatrixColorFilter applyContrast(ImageView imageView, float value){
        // Builds a contrast matrix around mid-gray: scale = value + 1 and translate = (0.5 - 0.5 *
        // scale) * 255, so a channel of 127.5 maps to itself. Example: value 1 gives scale 2 and
        // translate -127.5, so 200 becomes 272.5, clamped to 255, and 50 becomes -27.5, clamped to
        // 0; value 0 gives the identity. The filter is set on iv_img and also returned.
        float scale = value + 1.f;
        float translate = (-.5f * scale + .5f) * 255.f ;
        float[] array= new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1f, 0 };
        ColorMatrix colorMatrixContrast = new ColorMatrix(array);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrixContrast);
        iv_img.setColorFilter(colorFilter);
        return colorFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws. originalBitmap
        // is taken from AppDefaults.selectedBitmap before bindControls, which shows it in iv_img,
        // and the GPU view gets the same image for effect rendering. The frame panel starts open.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_edit);
        initBaseActivity();
        originalBitmap = AppDefaults.selectedBitmap;
        FirebaseAnalytics.getInstance(this);
        bindControls();
        gpuImageView = findViewById(R.id.gpuview);
        gpuImageView.setImage(originalBitmap);
        ll_frm.setVisibility(View.VISIBLE);
        // The text dialog is built once here and reused; the iv_text case resets its contents each
        // time it opens.
        textDialog = new Dialog(this, R.style.customDialog);
        textDialog.setContentView(R.layout.activity_text);
        textDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        textDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                textDialog.dismiss();
            }
        });
        textDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done turns the styled preview into a bitmap sticker through tvtxt's drawing
                // cache, so color, font, alignment and shadow come along; empty text adds nothing,
                // and the dialog closes in both cases.
                textContent= tvtxt.getText().toString();
                if (!textContent.equals("")) {
                    tvtxt.setDrawingCacheEnabled(true);
                    tvtxt.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    addBitmapSticker(Bitmap.createBitmap(tvtxt.getDrawingCache()));

                }
                textDialog.dismiss();
            }
        });
        rltext = textDialog.findViewById(R.id.rltext);
        rvFonts = textDialog.findViewById(R.id.rvtext);
        tvtxt = textDialog.findViewById(R.id.afltext);
        edText = textDialog.findViewById(R.id.edtext);
        changeFontButton = textDialog.findViewById(R.id.ivchangefont);
        changeTextButton = textDialog.findViewById(R.id.ivchangetext);
        changeColorButton = textDialog.findViewById(R.id.ivchangecolor);
        // Shows the text field again in place of the font or color list, highlights this button,
        // grays the others and asks for the keyboard.
        changeTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                ivalign.setColorFilter(getResources().getColor(R.color.grayy));
                tvshadow.setColorFilter(getResources().getColor(R.color.grayy));
                changeColorButton.setColorFilter(getResources().getColor(R.color.grayy));
                changeFontButton.setColorFilter(getResources().getColor(R.color.grayy));
                rvFonts.setVisibility(View.GONE);
                edText.setVisibility(View.VISIBLE);
                edText.requestFocus();
                //we need to display the keyboard for use to type
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        // The input field always uses Roboto-Light; the chosen font affects only the preview
        // tvtxt.
        edText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        edText.addTextChangedListener(new TextWatcher() {
            // Each edit is mirrored into tvtxt, which is what Done captures.
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                tvtxt.setText(s.toString());

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        // Swaps the text field for the font list, hides the keyboard and reloads the fonts with a
        // new adapter on every press.
        changeFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFontButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                ivalign.setColorFilter(getResources().getColor(R.color.grayy));
                tvshadow.setColorFilter(getResources().getColor(R.color.grayy));
                changeColorButton.setColorFilter(getResources().getColor(R.color.grayy));
                changeTextButton.setColorFilter(getResources().getColor(R.color.grayy));
                rvFonts.setVisibility(View.VISIBLE);
                edText.setVisibility(View.GONE);
                hideKeyboard();
                rvFonts.setLayoutManager(new LinearLayoutManager(ImageEditActivity.this, LinearLayoutManager.HORIZONTAL, false));

                loadFonts();
            }
        });

        // Reuses rvFonts for the color swatches; a tap sets only the text color through
        // applyTextStyle.
        changeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeColorButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                ivalign.setColorFilter(getResources().getColor(R.color.grayy));
                tvshadow.setColorFilter(getResources().getColor(R.color.grayy));
                changeFontButton.setColorFilter(getResources().getColor(R.color.grayy));
                changeTextButton.setColorFilter(getResources().getColor(R.color.grayy));
                rvFonts.setVisibility(View.VISIBLE);
                edText.setVisibility(View.GONE);
                hideKeyboard();
                rvFonts.setLayoutManager(new LinearLayoutManager(ImageEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                ColorAdapter mAdapter =  new ColorAdapter(colorCodes,ImageEditActivity.this);
                rvFonts.setAdapter(mAdapter);
                mAdapter.setOnColorClickListener(new ColorAdapter.OnColorClickListener() {
                    @Override
                    public void onColorClick(View view, String colorCode) {
                        applyTextStyle(colorCode,"","");
                    }
                });
            }
        });
        // ivalign and tvshadow are found after the listeners above refer to them; those listeners
        // read the fields only when clicked, by which time both are set.
        ivalign = textDialog.findViewById(R.id.ivalign);


        ivalign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAlignment();
                ivalign.setColorFilter(getResources().getColor(R.color.colorAccent));
                changeColorButton.setColorFilter(getResources().getColor(R.color.grayy));
                tvshadow.setColorFilter(getResources().getColor(R.color.grayy));
                changeFontButton.setColorFilter(getResources().getColor(R.color.grayy));
                changeTextButton.setColorFilter(getResources().getColor(R.color.grayy));

            }
        });
        tvshadow = textDialog.findViewById(R.id.ivcircle);

        tvshadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvshadow.setColorFilter(getResources().getColor(R.color.colorAccent));
                ivalign.setColorFilter(getResources().getColor(R.color.grayy));
                changeTextButton.setColorFilter(getResources().getColor(R.color.grayy));
                changeColorButton.setColorFilter(getResources().getColor(R.color.grayy));
                changeFontButton.setColorFilter(getResources().getColor(R.color.grayy));
                toggleShadow();

            }
        });
        Window window = this.textDialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
