/*
 * Lets the user crop the image held in SharedData.bitmap, then replaces it with the cropped result
 * scaled to fit the screen and opens Erase_Lasso_Activity. onCreate loads an interstitial ad,
 * binds every button to one shared click listener and shows the bitmap in a square crop frame. The
 * listener switches on the view id: rotation and ratio buttons change the CropImageView, each
 * ratio button first resets all tints through resetCropModeColors and then tints its own pair, and
 * done saves and closes. SharedData.bitmap is the hand-off between screens, so it must be set
 * before this activity starts, and it is overwritten on save.
 */
package mivotia.autocutpastebackground.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import mivotia.autocutpastebackground.R;

import unnamed.AdEventListener;
import unnamed.AdRequestSpec;
import unnamed.BaseActivity;
import unnamed.FullScreenAd;
import unnamed.SharedData;

public class CropActivity extends BaseActivity {

    /**
     * Bound in bindViews; every click case uses it, so the listener relies on bindViews having
     * run.
     */
    private CropImageView cropImageView;
    /**
     * Holds the reference taken from SharedData.bitmap in onCreate; the save step reads from
     * cropImageView, not from this field.
     */
    private Bitmap cropBitmap;
    private FullScreenAd interstitialAd;
    /**
     * Label and icon pairs for each crop mode button, tinted together by resetCropModeColors and
     * by the click case of their mode.
     */
    private TextView freeLabel, oneToOneLabel, fitImageLabel,
            ratio34Label, ratio43Label, ratio916Label,
            ratio169Label, customLabel, circleLabel,
            squareCircleLabel;
    private ImageView freeIcon, oneToOneIcon, fitImageIcon,
            ratio34Icon, ratio43Icon, ratio916Icon,
            ratio169Icon, customIcon, circleIcon,
            squareCircleIcon;
    /**
     * One listener serves all buttons; the switch on the clicked view's id picks the action.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonRotateRight:
                    resetCropModeColors();
                    // Turns the image by +90 degrees and leaves the crop mode unchanged.
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonRotateLeft:
                    resetCropModeColors();
                    // ROTATE_M90D turns the image the other way, by -90 degrees.
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonFitImage:
                    resetCropModeColors();
                    fitImageIcon.setColorFilter(getResources().getColor(R.color.white));
                    fitImageLabel.setTextColor(getResources().getColor(R.color.white));
                    // FIT_IMAGE makes the frame take the image's own aspect ratio.
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.button1_1:
                    resetCropModeColors();
                    oneToOneIcon.setColorFilter(getResources().getColor(R.color.white));
                    oneToOneLabel.setTextColor(getResources().getColor(R.color.white));
                    // SQUARE is the same 1:1 mode that onCreate sets at start.
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.button3_4:
                    resetCropModeColors();
                    ratio34Icon.setColorFilter(getResources().getColor(R.color.white));
                    ratio34Label.setTextColor(getResources().getColor(R.color.white));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:
                    resetCropModeColors();
                    ratio43Icon.setColorFilter(getResources().getColor(R.color.white));
                    ratio43Label.setTextColor(getResources().getColor(R.color.white));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.button9_16:
                    resetCropModeColors();
                    ratio916Icon.setColorFilter(getResources().getColor(R.color.white));
                    ratio916Label.setTextColor(getResources().getColor(R.color.white));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.button16_9:
                    resetCropModeColors();
                    ratio169Icon.setColorFilter(getResources().getColor(R.color.white));
                    ratio169Label.setTextColor(getResources().getColor(R.color.white));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.buttonFree:
                    resetCropModeColors();
                    freeIcon.setColorFilter(getResources().getColor(R.color.white));
                    freeLabel.setTextColor(getResources().getColor(R.color.white));
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.buttonCustom:
                    resetCropModeColors();
                    customIcon.setColorFilter(getResources().getColor(R.color.white));
                    customLabel.setTextColor(getResources().getColor(R.color.white));
                    // Custom uses a fixed 7:5 width to height ratio instead of a CropMode
                    // constant.
                    cropImageView.setCustomRatio(7, 5);
                    break;
                case R.id.buttonCircle:
                    resetCropModeColors();
                    circleIcon.setColorFilter(getResources().getColor(R.color.white));
                    circleLabel.setTextColor(getResources().getColor(R.color.white));
                    // CIRCLE shows a round crop frame.
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;
                case R.id.buttonDone:
                    resetCropModeColors();
                    // No break follows, so after saving, control falls into the back case and this
                    // activity finishes, leaving Erase_Lasso_Activity on top.
                    saveCroppedBitmap();
                case R.id.Iv_back_crop:
                    resetCropModeColors();
                    // Back closes the crop screen without touching SharedData.bitmap, so the
                    // previous screen still holds the uncropped image.
                    finish();
                    break;
                case R.id.buttonShowCircleButCropAsSquare:
                    resetCropModeColors();
                    squareCircleIcon.setColorFilter(getResources().getColor(R.color.white));
                    squareCircleLabel.setTextColor(getResources().getColor(R.color.white));
                    // The last case falls into default, which only breaks.
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        bindViews();

        // Square is the starting frame, matching the 1:1 button.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

        // MainActivity stores the picked and scaled image here before starting this screen.
        cropBitmap = SharedData.bitmap;

        cropImageView.setImageBitmap(cropBitmap);

    }

    /**
     * Looks up the crop view, attaches clickListener to every button and keeps the label and icon
     * views that resetCropModeColors tints; it must run before any click or color reset.
     */
    private void bindViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.Iv_back_crop).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);
        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(clickListener);
        findViewById(R.id.button1_1).setOnClickListener(clickListener);
        findViewById(R.id.button3_4).setOnClickListener(clickListener);
        findViewById(R.id.button4_3).setOnClickListener(clickListener);
        findViewById(R.id.button9_16).setOnClickListener(clickListener);
        findViewById(R.id.button16_9).setOnClickListener(clickListener);
        findViewById(R.id.buttonFree).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);
        findViewById(R.id.buttonCustom).setOnClickListener(clickListener);
        findViewById(R.id.buttonCircle).setOnClickListener(clickListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(clickListener);
        freeLabel = (TextView) findViewById(R.id.tv_free);
        freeIcon = (ImageView) findViewById(R.id.iv_free);
        oneToOneLabel = (TextView) findViewById(R.id.tv_one11);
        oneToOneIcon = (ImageView) findViewById(R.id.iv_one11);
        fitImageLabel = (TextView) findViewById(R.id.tv_fitImage);
        fitImageIcon = (ImageView) findViewById(R.id.iv_fitImage);
        ratio34Label = (TextView) findViewById(R.id.tv_34);
        ratio34Icon = (ImageView) findViewById(R.id.iv_34);
        ratio43Label = (TextView) findViewById(R.id.tv_43);
        ratio43Icon = (ImageView) findViewById(R.id.iv_43);
        ratio916Label = (TextView) findViewById(R.id.tv_916);
        ratio916Icon = (ImageView) findViewById(R.id.iv_916);
        ratio169Label = (TextView) findViewById(R.id.tv_169);
        ratio169Icon = (ImageView) findViewById(R.id.iv_169);
        customLabel = (TextView) findViewById(R.id.tv_custom);
        customIcon = (ImageView) findViewById(R.id.iv_custom);
        circleLabel = (TextView) findViewById(R.id.tv_circle);
        circleIcon = (ImageView) findViewById(R.id.iv_circle);
        squareCircleLabel = (TextView) findViewById(R.id.tv_squrecircle);
        squareCircleIcon = (ImageView) findViewById(R.id.iv_squrecircle);
    }

    // Bottom Buttons Icon and Text Color Change On Click...
    private void resetCropModeColors() {

        // Sets all ten icons and then all ten labels to the white resource color; each ratio case
        // calls this before tinting its own pair.
        freeIcon.setColorFilter(getResources().getColor(R.color.white));
        oneToOneIcon.setColorFilter(getResources().getColor(R.color.white));
        fitImageIcon.setColorFilter(getResources().getColor(R.color.white));
        ratio34Icon.setColorFilter(getResources().getColor(R.color.white));
        ratio43Icon.setColorFilter(getResources().getColor(R.color.white));
        ratio916Icon.setColorFilter(getResources().getColor(R.color.white));
        ratio169Icon.setColorFilter(getResources().getColor(R.color.white));
        customIcon.setColorFilter(getResources().getColor(R.color.white));
        circleIcon.setColorFilter(getResources().getColor(R.color.white));
        squareCircleIcon.setColorFilter(getResources().getColor(R.color.white));

        freeLabel.setTextColor(getResources().getColor(R.color.white));
        oneToOneLabel.setTextColor(getResources().getColor(R.color.white));
        fitImageLabel.setTextColor(getResources().getColor(R.color.white));
        ratio43Label.setTextColor(getResources().getColor(R.color.white));
        ratio34Label.setTextColor(getResources().getColor(R.color.white));
        customLabel.setTextColor(getResources().getColor(R.color.white));
        circleLabel.setTextColor(getResources().getColor(R.color.white));
        squareCircleLabel.setTextColor(getResources().getColor(R.color.white));
        ratio916Label.setTextColor(getResources().getColor(R.color.white));
        ratio169Label.setTextColor(getResources().getColor(R.color.white));
    }

    // Scales the cropped image down to fit the screen and opens the eraser...
    public void saveCroppedBitmap() {

        // getCroppedBitmap builds a bitmap from the current frame and rotation; it replaces the
        // shared image before any scaling.
        SharedData.bitmap = cropImageView.getCroppedBitmap();

        // Display width and height in pixels are the bounds the image is scaled to fit.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();


        // Taller images check height first, wider or square images check width first; each step
        // keeps the aspect ratio, and the second check catches a side still too big after the
        // first. Example: 800x2400 on a 1080x1920 screen gets width 800*1920/2400 = 640, so
        // 640x1920, and the width check then does nothing.
        if (SharedData.bitmap.getHeight() > SharedData.bitmap.getWidth()) {

            if (SharedData.bitmap.getHeight() > height) {
                int imageheight = SharedData.bitmap.getHeight();
                int imagewidth = SharedData.bitmap.getWidth();

                // Multiplying before dividing means the integer division truncates only once.
                int finalwidth = imagewidth * height / imageheight;
                // The false flag scales without bilinear filtering.
                SharedData.bitmap = Bitmap.createScaledBitmap(SharedData.bitmap, finalwidth, height, false);
            }

            if (SharedData.bitmap.getWidth() > width) {
                int imageheight = SharedData.bitmap.getHeight();
                int imagewidth = SharedData.bitmap.getWidth();

                int finalheight = imageheight * width / imagewidth;
                SharedData.bitmap = Bitmap.createScaledBitmap(SharedData.bitmap, width, finalheight, false);
            }

        } else {

            // Example: 1600x1200 on a 1080x1920 screen becomes 1080 wide with height
            // 1200*1080/1600 = 810, and the height check then does nothing.
            if (SharedData.bitmap.getWidth() > width) {
                int imageheight = SharedData.bitmap.getHeight();
                int imagewidth = SharedData.bitmap.getWidth();

                int finalheight = imageheight * width / imagewidth;
                SharedData.bitmap = Bitmap.createScaledBitmap(SharedData.bitmap, width, finalheight, false);
            }

            if (SharedData.bitmap.getHeight() > height) {
                int imageheight = SharedData.bitmap.getHeight();
                int imagewidth = SharedData.bitmap.getWidth();

                int finalwidth = imagewidth * height / imageheight;
                SharedData.bitmap = Bitmap.createScaledBitmap(SharedData.bitmap, finalwidth, height, false);
            }

        }

        // The next activity starts before the ad is shown, so the ad appears over the new screen.
        Intent intent = new Intent(this, Erase_Lasso_Activity.class);
        startActivity(intent);
        showInterstitialAd();
    }

    // Interstitial Ad In Crop Activity...
    public FullScreenAd createInterstitialAd() {
        // Each CropActivity gets its own interstitial for the unit id in the AdMob_InterstitialAd
        // string.
        FullScreenAd mInterstitialAd = new FullScreenAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        mInterstitialAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                // Reloads after each close so a later done press finds an ad ready.
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        return mInterstitialAd;
    }

    public void loadInterstitialAd() {
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
        // Needs interstitialAd already assigned; onCreate calls createInterstitialAd first.
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialAd() {
        // If no ad has finished loading, nothing is shown and the flow goes on without waiting.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
