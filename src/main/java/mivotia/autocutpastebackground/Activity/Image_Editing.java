/*
 * Editing screen for a cut-out picture: the bitmap left by the erase screen sits over a swappable
 * background inside one frame, and bottom buttons open panels for backgrounds, colour effects,
 * opacity, mirroring, stickers and text. Stickers and text both become StickerView children of
 * that frame. The frame shares the selectedSticker and stickerViews fields, so only one sticker is
 * in edit mode at a time. The inner TextDialog writes its views into the outer textInput and
 * textView fields, which saveText and showColorPicker then use, so the dialog must be created
 * before either runs. Saving hides the panels, draws the whole frame into a bitmap, writes it as a
 * JPEG, then opens the share screen and shows an interstitial ad.
 */
package mivotia.autocutpastebackground.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import mivotia.autocutpastebackground.R;
import mivotia.autocutpastebackground.Subfile.HorizontalListView;

import unnamed.ActivityPermissions;
import unnamed.AdEventListener;
import unnamed.AdRequestSpec;
import unnamed.BackgroundAdapter;
import unnamed.BackgroundItem;
import unnamed.BaseActivity;
import unnamed.ColorPickerDialogBuilder;
import unnamed.ColorPickerStyles;
import unnamed.ContextPermissions;
import unnamed.DeselectListener;
import unnamed.EffectFilters;
import unnamed.FontAdapter;
import unnamed.FontProvider;
import unnamed.FullScreenAd;
import unnamed.ImageTouchListener;
import unnamed.OnColorChangedListener;
import unnamed.OnColorSelectedListener;
import unnamed.ShaderFactory;
import unnamed.ShareData;
import unnamed.StickerAdapter;
import unnamed.StickerView;

public class Image_Editing extends BaseActivity implements View.OnClickListener {
    LinearLayout backgroundButton, effectButton, opacityButton, flipButton, textButton, stickersButton;
    ImageView backButton, saveButton, galleryImage, backgroundImage;
    FrameLayout mainFrame;
    LinearLayout listLayout, opacityPanel;
    HorizontalScrollView effectScroll;
    SeekBar opacitySeekBar;
    HorizontalListView backgroundList, stickerList;
    ImageView closeListButton;
    /**
     * Rebuilt on each Background tap; the list's click listener indexes into it by adapter
     * position, so both must be built from this same list.
     */
    private ArrayList<BackgroundItem> backgroundItems;
    ImageView effect1, effect2, effect3, effect4, effect5, effect6, effect7, effect8, effect9, effect10, effectOriginal;
    ImageView effect11, effect12, effect13, effect14, effect15, effect16, effect17, effect18, effect19, effect20, effect21, effect22;
    private EditText textInput;
    private TextView textView;
    /**
     * Text last confirmed with Done in the dialog; it stays null until then, and the style button
     * writes it back into the preview each time it is pressed.
     */
    public String dialogText;
    /**
     * Snapshot of the dialog's text frame, taken by the close button just before addTextSticker
     * reads it.
     */
    public Bitmap textBitmap;
    /**
     * Most recently created sticker view; each new sticker replaces the reference, but earlier
     * ones remain in mainFrame and stickerViews.
     */
    private StickerView activeSticker;
    /**
     * Sticker currently in edit mode; null until the first sticker is added, then always set by
     * setSelectedSticker.
     */
    private StickerView selectedSticker;
    private ArrayList<Integer> stickerIds;
    private StickerAdapter stickerAdapter;
    private Integer selectedStickerRes;
    private FullScreenAd interstitialAd;
    private int index = 1;
    /**
     * Tracks the mirror state of galleryImage so each Flip tap toggles between the two rotations.
     */
    private boolean facingForward = true;
    /**
     * This field is only read, so the picker always opens on opaque white.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Replaced by a new dialog on every Text tap, and that dialog's onCreate rebinds textInput and
     * textView.
     */
    public TextDialog textDialog;
    /**
     * Sticker views in the order they were added; onBringToFront moves an entry to the end of this
     * list.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Shared by the frame click and hideAllPanels; it only clears the edit flag and leaves
     * selectedSticker pointing at the same view.
     */
    DeselectListener deselectListener = new DeselectListener() {
        public void onDeselect() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }

        }
    };

    /**
     * Creates and loads the ad first, then binds the views, and finally renders the effect
     * thumbnails.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__editing);
        // Must be assigned before loadInterstitialAd, which dereferences interstitialAd directly.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        initViews();
        initEffectViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        galleryImage = (ImageView) findViewById(R.id.galleryimage);
        // Reads a static bitmap left by the erase screen, so that screen must have filled it
        // before this activity starts.
        galleryImage.setImageBitmap(Erase_Lasso_Activity.erasedBitmap);
        galleryImage.setOnTouchListener(new ImageTouchListener());
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        // A tap on empty frame space reaches onClick as main_frame and deselects the current
        // sticker.
        mainFrame.setOnClickListener(this);
        backgroundButton = (LinearLayout) findViewById(R.id.background);
        backgroundButton.setOnClickListener(this);
        effectButton = (LinearLayout) findViewById(R.id.effect);
        effectButton.setOnClickListener(this);
        opacityButton = (LinearLayout) findViewById(R.id.opacity);
        opacityButton.setOnClickListener(this);
        flipButton = (LinearLayout) findViewById(R.id.flip);
        flipButton.setOnClickListener(this);
        textButton = (LinearLayout) findViewById(R.id.text);
        textButton.setOnClickListener(this);
        stickersButton = (LinearLayout) findViewById(R.id.stickers);
        stickersButton.setOnClickListener(this);
        listLayout = (LinearLayout) findViewById(R.id.list_lin);
        effectScroll = (HorizontalScrollView) findViewById(R.id.effectlist);
        opacityPanel = (LinearLayout) findViewById(R.id.opacitys);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekopacity);
        backgroundImage = (ImageView) findViewById(R.id.backgrounds);
        backgroundList = (HorizontalListView) findViewById(R.id.bglist);
        stickerList = (HorizontalListView) findViewById(R.id.stickerlist);
        closeListButton = (ImageView) findViewById(R.id.closelist);
        closeListButton.setOnClickListener(this);
    }

    private void initEffectViews() {
        effectOriginal = (ImageView) findViewById(R.id.ef_original);
        effectOriginal.setOnClickListener(this);
        effect1 = (ImageView) findViewById(R.id.ef1);
        effect1.setOnClickListener(this);
        effect2 = (ImageView) findViewById(R.id.ef2);
        effect2.setOnClickListener(this);
        effect3 = (ImageView) findViewById(R.id.ef3);
        effect3.setOnClickListener(this);
        effect4 = (ImageView) findViewById(R.id.ef4);
        effect4.setOnClickListener(this);
        effect5 = (ImageView) findViewById(R.id.ef5);
        effect5.setOnClickListener(this);
        effect6 = (ImageView) findViewById(R.id.ef6);
        effect6.setOnClickListener(this);
        effect7 = (ImageView) findViewById(R.id.ef7);
        effect7.setOnClickListener(this);
        effect8 = (ImageView) findViewById(R.id.ef8);
        effect8.setOnClickListener(this);
        effect9 = (ImageView) findViewById(R.id.ef9);
        effect9.setOnClickListener(this);
        effect10 = (ImageView) findViewById(R.id.ef10);
        effect10.setOnClickListener(this);
        effect11 = (ImageView) findViewById(R.id.ef11);
        effect11.setOnClickListener(this);
        effect12 = (ImageView) findViewById(R.id.ef12);
        effect12.setOnClickListener(this);
        effect13 = (ImageView) findViewById(R.id.ef13);
        effect13.setOnClickListener(this);
        effect14 = (ImageView) findViewById(R.id.ef14);
        effect14.setOnClickListener(this);
        effect15 = (ImageView) findViewById(R.id.ef15);
        effect15.setOnClickListener(this);
        effect16 = (ImageView) findViewById(R.id.ef16);
        effect16.setOnClickListener(this);
        effect17 = (ImageView) findViewById(R.id.ef17);
        effect17.setOnClickListener(this);
        effect18 = (ImageView) findViewById(R.id.ef18);
        effect18.setOnClickListener(this);
        effect19 = (ImageView) findViewById(R.id.ef19);
        effect19.setOnClickListener(this);
        effect20 = (ImageView) findViewById(R.id.ef20);
        effect20.setOnClickListener(this);
        effect21 = (ImageView) findViewById(R.id.ef21);
        effect21.setOnClickListener(this);
        effect22 = (ImageView) findViewById(R.id.ef22);
        effect22.setOnClickListener(this);

        // Preview each effect on its own thumbnail
        EffectFilters.applyOriginal(effectOriginal);
        EffectFilters.applyEffect1(effect1);
        EffectFilters.applyEffect2(effect2);
        EffectFilters.applyEffect3(effect3);
        EffectFilters.applyEffect4(effect4);
        EffectFilters.applyEffect5(effect5);
        EffectFilters.applyEffect6(effect6);
        EffectFilters.applyEffect7(effect7);
        EffectFilters.applyEffect8(effect8);
        EffectFilters.applyEffect9(effect9);
        EffectFilters.applyEffect10(effect10);
        EffectFilters.applyEffect11(effect11);
        EffectFilters.applyEffect12(effect12);
        EffectFilters.applyEffect13(effect13);
        EffectFilters.applyEffect14(effect14);
        EffectFilters.applyEffect15(effect15);
        EffectFilters.applyEffect16(effect16);
        EffectFilters.applyEffect17(effect17);
        EffectFilters.applyEffect18(effect18);
        EffectFilters.applyEffect19(effect19);
        EffectFilters.applyEffect20(effect20);
        EffectFilters.applyEffect21(effect21);
        EffectFilters.applyEffect22(effect22);
    }

    /**
     * Dispatches every click by view id; each panel button calls hideAllPanels first, so at most
     * one panel is open at a time.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // Hiding panels here also takes the selected sticker out of edit mode before
                // captureView draws the frame.
                hideAllPanels();
                ShareData.sharedBitmap = captureView(mainFrame);
                // sharedBitmap is assigned before Share_Activity starts, so that screen can read
                // it. The ad is shown only after that activity has been launched.
                // The share screen opens only once the file is written.
                if (saveImage(ShareData.sharedBitmap)) {
                    Intent intent = new Intent(this, Share_Activity.class);
                    startActivity(intent);
                    showInterstitialAd();
                }
                break;
            case R.id.effect:
                hideAllPanels();
                listLayout.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.opacity:
                hideAllPanels();
                opacityPanel.setVisibility(View.VISIBLE);
                initOpacity();
                break;
            case R.id.flip:
                hideAllPanels();
                // Mirrors the picture horizontally; 180 degrees around Y shows it flipped, and 360
                // degrees looks the same as the unrotated view.
                if (facingForward) {
                    galleryImage.setRotationY(180);
                    facingForward = false;
                } else {
                    galleryImage.setRotationY(360);
                    facingForward = true;
                }
                break;
            case R.id.text:
                // Does not call hideAllPanels, so an open panel stays visible behind the dialog.
                textDialog = new TextDialog(this);
                // The transparent window background means only the dialog's own layout is drawn.
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Touching outside cancels the dialog without adding a sticker, because only its
                // close button captures and adds the text.
                textDialog.setCanceledOnTouchOutside(true);
                textDialog.show();
                break;
            case R.id.stickers:
                hideAllPanels();
                listLayout.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.VISIBLE);
                // The sticker list and adapter are rebuilt on every Stickers tap.
                initStickers();
                break;
            case R.id.background:
                hideAllPanels();
                listLayout.setVisibility(View.VISIBLE);
                backgroundList.setVisibility(View.VISIBLE);
                initBackgrounds();
                break;
            case R.id.closelist:
                hideAllPanels();
                break;
            case R.id.ef_original:
                // Effect ids apply the same filter to the edited image that initEffectViews showed
                // on the matching thumbnail.
                EffectFilters.applyOriginal(galleryImage);
                break;
            case R.id.ef1:
                EffectFilters.applyEffect1(galleryImage);
                break;
            case R.id.ef2:
                EffectFilters.applyEffect2(galleryImage);
                break;
            case R.id.main_frame:
                deselectListener.onDeselect();
                break;
            case R.id.ef3:
                EffectFilters.applyEffect3(galleryImage);
                break;
            case R.id.ef4:
                EffectFilters.applyEffect4(galleryImage);
                break;
            case R.id.ef5:
                EffectFilters.applyEffect5(galleryImage);
                break;
            case R.id.ef6:
                EffectFilters.applyEffect6(galleryImage);
                break;
            case R.id.ef7:
                EffectFilters.applyEffect7(galleryImage);
                break;
            case R.id.ef8:
                EffectFilters.applyEffect8(galleryImage);
                break;
            case R.id.ef9:
                EffectFilters.applyEffect9(galleryImage);
                break;
            case R.id.ef10:
                EffectFilters.applyEffect10(galleryImage);
                break;
            case R.id.ef11:
                EffectFilters.applyEffect11(galleryImage);
                break;
            case R.id.ef12:
                EffectFilters.applyEffect12(galleryImage);
                break;
            case R.id.ef13:
                EffectFilters.applyEffect13(galleryImage);
                break;
            case R.id.ef14:
                EffectFilters.applyEffect14(galleryImage);
                break;
            case R.id.ef15:
                EffectFilters.applyEffect15(galleryImage);
                break;
            case R.id.ef16:
                EffectFilters.applyEffect16(galleryImage);
                break;
            case R.id.ef17:
                EffectFilters.applyEffect17(galleryImage);
                break;
            case R.id.ef18:
                EffectFilters.applyEffect18(galleryImage);
                break;
            case R.id.ef19:
                EffectFilters.applyEffect19(galleryImage);
                break;
            case R.id.ef20:
                EffectFilters.applyEffect20(galleryImage);
                break;
            case R.id.ef21:
                EffectFilters.applyEffect21(galleryImage);
                break;
            case R.id.ef22:
                EffectFilters.applyEffect22(galleryImage);
                break;

            default:
                break;
        }
    }

    /**
     * Fills 29 drawable ids, binds them to the horizontal list, and turns each tap into a new
     * sticker on the frame.
     */
    private void initStickers() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.stick1);
        stickerIds.add(R.drawable.stick2);
        stickerIds.add(R.drawable.stick3);
        stickerIds.add(R.drawable.stick4);
        stickerIds.add(R.drawable.stick5);
        stickerIds.add(R.drawable.stick6);
        stickerIds.add(R.drawable.stick7);
        stickerIds.add(R.drawable.stick8);
        stickerIds.add(R.drawable.stick9);
        stickerIds.add(R.drawable.stick10);
        stickerIds.add(R.drawable.text_sticker06);
        stickerIds.add(R.drawable.text_sticker07);
        stickerIds.add(R.drawable.text_sticker08);
        stickerIds.add(R.drawable.text_sticker09);
        stickerIds.add(R.drawable.text_sticker10);
        stickerIds.add(R.drawable.text_sticker11);
        stickerIds.add(R.drawable.text_sticker12);
        stickerIds.add(R.drawable.text_sticker13);
        stickerIds.add(R.drawable.comic_13);
        stickerIds.add(R.drawable.comic_14);
        stickerIds.add(R.drawable.comic_15);
        stickerIds.add(R.drawable.comic_16);
        stickerIds.add(R.drawable.comic_17);
        stickerIds.add(R.drawable.comic_18);
        stickerIds.add(R.drawable.comic_19);
        stickerIds.add(R.drawable.comic_20);
        stickerIds.add(R.drawable.comic_21);
        stickerIds.add(R.drawable.comic_22);
        stickerIds.add(R.drawable.comic_23);

        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap makes a fresh view, so tapping the same item twice adds two separate
                // stickers.
                activeSticker = new StickerView(Image_Editing.this);

                // The adapter was built from stickerIds, so the clicked position indexes the same
                // entry; position 3, for example, gives stick4.
                selectedStickerRes = stickerIds.get(position);
                activeSticker.setImageResource(selectedStickerRes);

                StickerView.OperationListener operationListener = new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Only the selected sticker shows its delete mark, so it is the one deleted.
                        stickerViews.remove(selectedSticker);
                        mainFrame.removeView(selectedSticker);
                    }

                    @Override
                    public void onSelect(StickerView view) {
                        // selectedSticker is non-null here because setSelectedSticker runs when
                        // every sticker is added.
                        selectedSticker.setInEdit(false);
                        selectedSticker = view;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // Example: for the list [A, B, C], bringing A forward removes index 0 and
                        // appends it, giving [B, C, A]; if C is chosen, the index equals size
                        // minus one and nothing moves. Only the list changes here, not the child
                        // order of mainFrame.
                        int currentIndex = stickerViews.indexOf(stickerView);
                        if (currentIndex != stickerViews.size() - 1) {
                            StickerView sticker = (StickerView) stickerViews.remove(currentIndex);
                            stickerViews.add(stickerViews.size(), sticker);
                        }

                    }
                };
                activeSticker.setOperationListener(operationListener);
                // Each sticker fills the whole frame, so its own view handles where the image is
                // drawn inside that area.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainFrame.addView(activeSticker, params);

                // New stickers go last both in mainFrame and in stickerViews, so they are drawn
                // above earlier stickers.
                stickerViews.add(activeSticker);
                // Puts the new sticker in edit mode and takes the previous one out.
                setSelectedSticker(activeSticker);
            }
        });


    }

    /**
     * Builds 20 background entries, each pairing a thumbnail-like resource with a larger one; the
     * adapter and click listener share this list.
     */
    private void initBackgrounds() {
        backgroundItems = new ArrayList<>();
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_1, R.drawable.image_big_mixer_1));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_2, R.drawable.image_big_mixer_2));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_3, R.drawable.image_big_mixer_3));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_4, R.drawable.image_big_mixer_4));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_5, R.drawable.image_big_mixer_5));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_6, R.drawable.image_big_mixer_6));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_7, R.drawable.image_big_mixer_7));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_8, R.drawable.image_big_mixer_8));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_9, R.drawable.image_big_mixer_9));
        backgroundItems.add(new BackgroundItem(R.drawable.background_mixer_10, R.drawable.image_big_mixer_10));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_1, R.drawable.image_big_portrait_1));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_2, R.drawable.image_big_portrait_2));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_3, R.drawable.image_big_portrait_3));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_4, R.drawable.image_big_portrait_4));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_5, R.drawable.image_big_portrait_5));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_6, R.drawable.image_big_portrait_6));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_7, R.drawable.image_big_portrait_7));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_8, R.drawable.image_big_portrait_8));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_9, R.drawable.image_big_portrait_9));
        backgroundItems.add(new BackgroundItem(R.drawable.background_port_small_10, R.drawable.image_big_portrait_10));
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, backgroundItems);
        backgroundList.setAdapter(backgroundAdapter);

        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Whichever resource getBackgroundRes returns is shown in backgroundImage behind
                // the cut-out.
                int resId = backgroundItems.get(position).getBackgroundRes();
                backgroundImage.setImageResource(resId);
            }
        });
    }

    /**
     * Attaches the listener again on every Opacity tap; the bar's current position only takes
     * effect once it moves.
     */
    private void initOpacity() {
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress onto view alpha: 0 hides the image, 128 gives about 0.502, and 255
                // gives 1.0, fully opaque.
                galleryImage.setAlpha(progress / 255f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Collapses every bottom panel and deselects the sticker; the save, panel and close-list
     * actions all rely on it.
     */
    public void hideAllPanels() {
        effectScroll.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        backgroundList.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        deselectListener.onDeselect();
    }

    /**
     * Renders the view and all of its children into a new ARGB_8888 bitmap the same size as the
     * view.
     */
    private Bitmap captureView(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap newBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        view.draw(canvas);
        return newBitmap;
    }

    private boolean saveImage(Bitmap b) {

        // Without the write permission nothing is written: the save runs again once it is granted.
        if (ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Request code 20 is the one onRequestPermissionsResult checks before retrying the
            // save.
            ActivityPermissions.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
            return false;
        }
        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        String pathName = ShareData.folderName;
        File appDir = new File(root.getAbsolutePath() + "/" + pathName);
        appDir.mkdirs();
        // Names the file from the current time to the second, so two saves in the same second use
        // one name and the second write replaces the first.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File mypath = new File(appDir, fileName);
        mypath.renameTo(mypath);
        final String uri = "file://" + root.getAbsolutePath() + "/" + pathName + "/" + fileName;
        String imagePath = root.getAbsolutePath() + "/" + pathName + "/" + fileName;
        Log.e("_uri2", imagePath);
        // Published through ShareData so the share screen can find the written file.
        ShareData.imagePath = imagePath;
        Log.d("cache uri=", uri);
        try {
            FileOutputStream outStream = new FileOutputStream(mypath);
            // JPEG at quality 100; the format stores no alpha channel, so transparent pixels of
            // the captured frame do not survive as transparency.
            b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            // The media scanner broadcast makes the new file show up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(mypath)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image Is Not Saved.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length check covers an interrupted request, which delivers empty result arrays.
        if (requestCode == 20 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Replays the whole save click, so panels are hidden, the frame is captured again and
            // the share flow continues.
            onClick(findViewById(R.id.save));
        }
    }

    /**
     * Builds the ad object with the unit id from resources; its listener reloads after each close
     * so a later save can show another ad.
     */
    public FullScreenAd createInterstitialAd() {
        FullScreenAd adManager = new FullScreenAd(this);
        adManager.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        adManager.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad() {
            }
        });
        return adManager;
    }

    /**
     * Uses a default request with no extra targeting.
     */
    public void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequestSpec.Builder().build());
    }

    private void showInterstitialAd() {
        // If no ad has finished loading, the save continues without one.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            return;
        }
        interstitialAd.show();
    }

    /**
     * Dialog that edits the text preview (content, font, size, shader, emboss and colour) and, on
     * close, captures its frame as a bitmap sticker for the outer screen.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        private ImageView closeButton, colorPickButton, editTextButton;
        public Activity activity;
        private LinearLayout editLayer;
        private TextView doneButton;
        public String originalText;
        private FontAdapter fontAdapter;
        private Spinner fontSpinner;
        private TextView styleButton;
        private RadioGroup styleGroup;
        ArrayList<Typeface> fontList;
        private FrameLayout textFrame;
        private SeekBar sizeSeekBar;
        /**
         * Starts at 30 to match the size bar's initial progress.
         */
        int textSize = 30;
        private LinearLayout dataLayout;
        private ShaderFactory shaderFactory;
        private int boundsWidth;
        private int boundsHeight;
        private Random random = new Random();
        private ArrayList<View> views = new ArrayList<>();
        private Shader shader;

        /**
         * Keeps the activity for the font loaders, the adapter and the input method lookup.
         */
        public TextDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The feature must be requested before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflates the dialog layout so the findViewById calls below resolve against it.
            setContentView(R.layout.custom_dailog);
            // Assigns outer-class fields, so saveText and showColorPicker in the activity act on
            // this dialog's views.
            textInput = (EditText) findViewById(R.id.ET_text);
            editLayer = (LinearLayout) findViewById(R.id.ll_Editlayer);
            doneButton = (TextView) findViewById(R.id.ed_done);
            doneButton.setOnClickListener(this);
            textView = (TextView) findViewById(R.id.TV_Text);
            closeButton = (ImageView) findViewById(R.id.dailog_close);
            colorPickButton = (ImageView) findViewById(R.id.colorpic);
            closeButton.setOnClickListener(this);
            colorPickButton.setOnClickListener(this);
            editTextButton = (ImageView) findViewById(R.id.edittxt);
            editTextButton.setOnClickListener(this);
            styleButton = (TextView) findViewById(R.id.btn);
            styleGroup = (RadioGroup) findViewById(R.id.rg);
            textFrame = (FrameLayout) findViewById(R.id.FLText);
            dataLayout = (LinearLayout) findViewById(R.id.setdata);

            // Must run before the adapter below is built, because it fills fontList.
            initFonts();

            fontSpinner = (Spinner) findViewById(R.id.spinnerFont);
            fontAdapter = new FontAdapter(activity, fontList, "Font");
            fontSpinner.setAdapter(fontAdapter);

            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions 0 to 10 map to fonts 1 to 11 in the same order initFonts
                    // used for the adapter; position 4, for example, loads font 5, and any other
                    // position changes nothing.
                    if (position == 0) {
                        Typeface myTypeface = FontProvider.loadFont1(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 1) {
                        Typeface myTypeface = FontProvider.loadFont2(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 2) {
                        Typeface myTypeface = FontProvider.loadFont3(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 3) {
                        Typeface myTypeface = FontProvider.loadFont4(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 4) {
                        Typeface myTypeface = FontProvider.loadFont5(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 5) {
                        Typeface myTypeface = FontProvider.loadFont6(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 6) {
                        Typeface myTypeface = FontProvider.loadFont7(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 7) {
                        Typeface myTypeface = FontProvider.loadFont8(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 8) {
                        Typeface myTypeface = FontProvider.loadFont9(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 9) {
                        Typeface myTypeface = FontProvider.loadFont10(activity);
                        textView.setTypeface(myTypeface);
                    } else if (position == 10) {
                        Typeface myTypeface = FontProvider.loadFont11(activity);
                        textView.setTypeface(myTypeface);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Records the preview's starting text when the dialog is created.
            originalText = textView.getText().toString();
            sizeSeekBar = (SeekBar) findViewById(R.id.size);
            // Sizes range from 0 to 70, passed directly as scaled pixels.
            sizeSeekBar.setMax(70);
            // Set before the listener is attached, so this starting value does not change the
            // preview's size.
            sizeSeekBar.setProgress(30);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The one-argument setTextSize uses scaled pixel units, so progress 45 gives
                    // 45sp text.
                    textSize = progress;
                    textView.setTextSize(textSize);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Applies one of three shaders, picked at random, to the text
            styleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the preview's size at click time, so the shader is fitted to the text
                    // as currently laid out.
                    boundsWidth = textView.getWidth();
                    boundsHeight = textView.getHeight();
                    Point dimensions = new Point(boundsWidth, boundsHeight);
                    shaderFactory = new ShaderFactory(activity, dimensions);


                    // nextInt(3) yields 0, 1 or 2, choosing each of the three shaders with equal
                    // chance.
                    int rnd = random.nextInt(3);
                    if(rnd == 0){
                        shader = shaderFactory.createShader1();
                        // Every branch resets the preview to the text last confirmed with Done.
                        textView.setText(dialogText);
                    } else if (rnd == 1) {
                        shader = shaderFactory.createShader2();
                        textView.setText(dialogText);
                    } else {
                        shader = shaderFactory.createShader3();
                        textView.setText(dialogText);
                    }

                    // The software layer stays on the view afterwards, so the emboss and deboss
                    // mask filters below also draw through it.
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                }
            });

            styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Normal removes any mask filter, leaving the shader or colour in place.
                    if (checkedId == R.id.rb_normal) {
                        textView.getPaint().setMaskFilter(null);
                    } else if (checkedId == R.id.rb_emboss) {
                        // Light direction {1, 5, 1}, ambient 0.8, specular 8 and blur radius 7
                        // give a raised look.
                        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1, 5, 1}, 0.8f, 8, 7);
                        textView.getPaint().setMaskFilter(embossMaskFilter);
                    } else if (checkedId == R.id.rb_deboss) {
                        // A light direction pointing the other way along Y, with specular 13,
                        // makes the text look pressed in rather than raised.
                        EmbossMaskFilter debossMaskFilter = new EmbossMaskFilter(new float[]{0, -1, .5f}, 0.8f, 13, 7);
                        textView.getPaint().setMaskFilter(debossMaskFilter);
                    }
                }
            });
        }

        /**
         * The close button commits the text as a sticker; the other ids switch between edit and
         * style modes or open the colour picker.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dailog_close:
                    // The frame is captured while the dialog is still showing, because a dismissed
                    // view can no longer be drawn.
                    textBitmap = captureView(textFrame);
                    addTextSticker();
                    dismiss();
                    break;
                case R.id.colorpic:
                    // The colour picker opens only when the preview has text to colour.
                    if (textView.getText().toString().isEmpty()) {
                        Toast.makeText(activity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    } else {
                        showColorPicker();
                    }
                    break;
                case R.id.edittxt:
                    // Edit mode shows the input layer and hides the close button and style
                    // controls, so text cannot be committed mid-edit.
                    editLayer.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                    break;
                case R.id.ed_done:
                    // Empty input keeps the edit layer open and marks the field with an error.
                    if (textInput.getText().toString().isEmpty()) {
                        textInput.setError("Please Enter Text");
                    } else {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before restoring the style controls it would
                        // otherwise cover.
                        imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
                        editLayer.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.VISIBLE);
                        // Copies the input into the preview and dialogText, then clears the field
                        // for the next edit.
                        saveText();
                    }
                    break;
            }
        }

        /**
         * The order of the fonts here sets the spinner order that onItemSelected maps back to the
         * loaders.
         */
        private void initFonts(){
            fontList = new ArrayList<>();
            fontList.add(FontProvider.loadFont1(getApplicationContext()));
            fontList.add(FontProvider.loadFont2(getApplicationContext()));
            fontList.add(FontProvider.loadFont3(getApplicationContext()));
            fontList.add(FontProvider.loadFont4(getApplicationContext()));
            fontList.add(FontProvider.loadFont5(getApplicationContext()));
            fontList.add(FontProvider.loadFont6(getApplicationContext()));
            fontList.add(FontProvider.loadFont7(getApplicationContext()));
            fontList.add(FontProvider.loadFont8(getApplicationContext()));
            fontList.add(FontProvider.loadFont9(getApplicationContext()));
            fontList.add(FontProvider.loadFont10(getApplicationContext()));
            fontList.add(FontProvider.loadFont11(getApplicationContext()));
        }
    }

    /**
     * Depends on the current TextDialog having bound textInput and textView.
     */
    private void saveText() {
        dialogText = textInput.getText().toString();
        textView.setText(textInput.getText().toString());
        // Clears the field so the next edit starts empty; dialogText keeps the confirmed copy.
        textInput.getText().clear();
    }

    /**
     * Opens a flower-style picker with density 12, starting from selectedColor, and applies the
     * picked colour to the preview on ok.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder.with(this).setSelectedColor(this.selectedColor).setColorStyle(ColorPickerStyles.Style.FLOWER).setDensity(12).setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int selectedColor) {
            }
        }).setPositiveButton("ok", new OnColorSelectedListener() {
            public void onColorSelected (DialogInterface dialog, int selectedColor, Integer[] allColors)
            {
                // Clears the emboss filter and the shader because a shader would hide the plain
                // text colour.
                textView.getPaint().setMaskFilter(null);
                textView.getPaint().setShader(null);
                textView.setTextColor(selectedColor);
                if (allColors != null) {
                    StringBuilder sb = null;
                    for (Integer color : allColors) {
                        if (color != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setShowPreview(true).setButtonColor(getResources().getColor(R.color.colorPrimary)).build().show();

    }

    /**
     * Wraps textBitmap in a new sticker with the same delete, select and reorder handling as image
     * stickers, adds it on top of the frame and selects it.
     */
    private void addTextSticker() {
        activeSticker = new StickerView(Image_Editing.this);
        // Uses a bitmap rather than a drawable resource, because the text exists only as the
        // captured frame.
        activeSticker.setBitmap(textBitmap);

        StickerView.OperationListener operationListener = new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(selectedSticker);
                mainFrame.removeView(selectedSticker);
            }

            @Override
            public void onSelect(StickerView view) {
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                int currentIndex = stickerViews.indexOf(stickerView);
                if (currentIndex != stickerViews.size() - 1) {
                    StickerView sticker = (StickerView) stickerViews.remove(currentIndex);
                    stickerViews.add(stickerViews.size(), sticker);
                }

            }
        };
        activeSticker.setOperationListener(operationListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added as the last child, so the text sticker is drawn above the image and earlier
        // stickers.
        mainFrame.addView(activeSticker, params);

        stickerViews.add(activeSticker);
        Log.e("mViews.size1", String.valueOf(stickerViews.size()));
        setSelectedSticker(activeSticker);
    }

    /**
     * Turns off edit mode on the previous sticker before selecting the new one, so only one
     * sticker is ever in edit mode.
     */
    private void setSelectedSticker(StickerView stickerView) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }
}
