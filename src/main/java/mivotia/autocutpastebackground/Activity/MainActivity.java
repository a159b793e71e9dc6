/*
 * Serves as the home screen: the start button picks a gallery image and the my-creation button
 * opens MyCreation. On Android 6.0 and later, onCreate asks for eight permissions together
 * whenever any one is missing, then prepares an interstitial ad and binds the animated buttons and
 * the banner. A picked image is decoded, resized to 500x500 and stored in SharedData.bitmap, then
 * CropActivity is started to crop it. Back leaves through Back_Activity, and the menu's rate item
 * opens SharedData.appUrl.
 */
package mivotia.autocutpastebackground.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

import mivotia.autocutpastebackground.R;

import unnamed.ActivityPermissions;
import unnamed.AdEventListener;
import unnamed.AdRequestSpec;
import unnamed.BaseActivity;
import unnamed.ContextPermissions;
import unnamed.FullScreenAd;
import unnamed.SharedData;

/**
 * Implements the click listener itself so the start and my-creation buttons share onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    //Variable Declaration
    ImageView startButton, myCreationButton, banner;
    AdView adView;
    TextView startLabel, galleryLabel;
    private FullScreenAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Runtime permissions exist from API 23 on; below that they are granted at install. The
        // whole list is requested, with request code 10, as soon as any single permission is not
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //List of permission request for app...
            if (ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED || ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED || ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS) !=
                    PackageManager.PERMISSION_GRANTED || ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED || ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED) !=
                    PackageManager.PERMISSION_GRANTED || ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextPermissions.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                // When permission is not Granted Previously Show Permission Request Dialog...

                ActivityPermissions.requestPermissions(MainActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.RECEIVE_SMS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}
                        , 10);
            }
        }

        // Calling Interstitial Ad...
        interstitialAd = createInterstitialAd();
        // The ad must be created first, since loadInterstitialAd dereferences interstitialAd.
        loadInterstitialAd();
        // bindViews needs the layout set above to find its views.
        bindViews();
    }

    private void bindViews() {

        banner = (ImageView) findViewById(R.id.banner);
        adView = (AdView) findViewById(R.id.adView);

        // Animation Make
        Animation aniSlide = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        // aniSlide starts one own width to the left and slides into place over 1800 ms; the start
        // button and its label use it.
        aniSlide.setDuration(1800);

        Animation aniSlide1 = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        // aniSlide1 mirrors it, starting one own width to the right, for the my-creation button
        // and its label.
        aniSlide1.setDuration(1800);

        // Animation Make
        TranslateAnimation aniSlide2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // aniSlide2 moves from one own height above down into place.
        aniSlide2.setDuration(1800);

        // Animation Make
        TranslateAnimation aniSlide3 = new TranslateAnimation(
                -1, 0.0f,
                -1, 0.0f,
                -1, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        aniSlide3.setDuration(1800);

        // Check InterNet Connection Available Then Show Advertisement Banner Else Banner...
        if (isNetworkAvailable()) {
            // Online, the ad view takes the slot and the static banner hides; INVISIBLE still
            // keeps its space in the layout.
            banner.setVisibility(View.INVISIBLE);
            adView.setVisibility(View.VISIBLE);
            AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // Offline, the static banner shows instead and no ad request is made.
            adView.setVisibility(View.INVISIBLE);
            banner.setVisibility(View.VISIBLE);
        }

        // Animation Apply...
        startButton = (ImageView) findViewById(R.id.start);
        startButton.startAnimation(aniSlide);
        startButton.setOnClickListener(this);

        // Animation Apply...
        myCreationButton = (ImageView) findViewById(R.id.Mycreation);
        myCreationButton.startAnimation(aniSlide1);
        myCreationButton.setOnClickListener(this);


        // Animation Apply...
        startLabel = (TextView) findViewById(R.id.tv_start);
        startLabel.startAnimation(aniSlide);

        // Animation Apply...
        galleryLabel = (TextView) findViewById(R.id.tv_gallery);
        galleryLabel.startAnimation(aniSlide1);

    }

    // InterNet Check...
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as offline; a network that is still
        // connecting already counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Start Button Click Event Picks An Image From The Gallery...
            case R.id.start:
                pickImage();
                break;

            // MyCreation_Button Click Event By Using Intent Enter From One Activity To Another...
            case R.id.Mycreation:
                Intent intent = new Intent(this, MyCreation.class);
                startActivity(intent);
                // The interstitial shows after the new activity starts, and only if one is loaded.
                showInterstitialAd();
                break;
        }
    }

    private void pickImage() {
        // Pick a image from gallery using request code 100
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
        // The ad can appear while the gallery picker opens; the pick still returns to
        // onActivityResult with code 100.
        showInterstitialAd();
    }

    // Loads the picked image, scales it and opens the crop screen...
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                try {
                    // Reads the full image from the content Uri; an IOException skips the crop
                    // screen and only prints the trace.
                    SharedData.bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                    // Forces 500x500 whatever the aspect ratio, so a 1000x2000 photo is halved in
                    // width and quartered in height before cropping.
                    SharedData.bitmap = Bitmap.createScaledBitmap(SharedData.bitmap, 500, 500, false);
                    Intent cropIntent = new Intent(this, CropActivity.class);
                    // CropActivity reads its image from SharedData.bitmap, so that must be set
                    // before this start.
                    startActivityForResult(cropIntent, 777);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    // Handle Action Bar Item Clicks Here...
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True marks the rate item as handled; every other item goes to the base class.
        boolean result = true;

        switch (item.getItemId()) {

            // Rate Us Item...
            case R.id.rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SharedData.appUrl)));
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; Back_Activity then takes over, and its own back handling
        // shows the exit dialog.
        super.onBackPressed();

        Intent intent = new Intent(this, Back_Activity.class);
        startActivity(intent);
        finish();
    }

    // Interstitial Ad In Main Activity...
    public FullScreenAd createInterstitialAd() {
        // Each MainActivity gets its own interstitial for the unit id in the AdMob_InterstitialAd
        // string.
        FullScreenAd mInterstitialAd = new FullScreenAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        mInterstitialAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                // Reloads after each close so the next button press finds an ad ready.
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
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialAd() {
        // With no ad loaded nothing shows and navigation is not delayed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
