/*
 * Checks the splash, home and exit screens through Robolectric: timing, permission requests, ad
 * and banner visibility, image picking and the rate link. Helpers launch a screen from an optional
 * intent, switch the emulated network off, find the ad view in an activity or dialog, and read a
 * screen's private interstitial by reflection. The picking test follows home's result path from
 * the image pick through scaling to 500x500 into the crop screen. The exit helper presses back on
 * home and launches the Back_Activity intent home started, which the exit-screen tests then work
 * on.
 */
package mivotia.autocutpastebackground.Activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import mivotia.autocutpastebackground.R;
import unnamed.FullScreenAd;
import unnamed.SharedData;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A null intent launches the screen with its default intent.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Activity home() {
        return open(MainActivity.class, null);
    }

    /**
     * With no active network the screens behave as offline, which decides whether the ad or the
     * banner is shown.
     */
    private static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Finds the view with id adView in either a dialog or an activity, since the exit dialog
     * carries its own adView.
     */
    private static TextView ad(Object screenOrDialog) {
        return screenOrDialog instanceof Dialog ? ((Dialog) screenOrDialog).findViewById(R.id.adView)
                : ((Activity) screenOrDialog).findViewById(R.id.adView);
    }

    /** Presses back on home and opens the exit screen it starts. */
    private static Activity exitScreen() {
        // Back on home must both finish it and start Back_Activity; the started intent is reused
        // so the exit screen opens exactly as home launched it.
        Activity home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Back_Activity.class.getName(), next.getComponent().getClassName());
        return open(Back_Activity.class, next);
    }

    /**
     * The rate action must be an ACTION_VIEW intent whose data is SharedData.appUrl.
     */
    private static void assertOpensRateLink(Activity from) {
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SharedData.appUrl, view.getDataString());
    }

    /**
     * Reads the private interstitialAd field of the screen's own class and asks whether that ad is
     * loaded.
     */
    private static boolean interstitialLoaded(Activity screen) throws Exception {
        Field f = screen.getClass().getDeclaredField("interstitialAd");
        f.setAccessible(true);
        return ((FullScreenAd) f.get(screen)).isLoaded();
    }

    /** Splash shows its layout, then after 1 s (not before) opens home and finishes. */
    @Test
    public void splashOpensHomeAfterOneSecond() {
        Activity splash = open(Animated_Screen.class, null);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(splash.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        // After 900 ms nothing may have started yet, and the remaining 100 ms must bring the total
        // to the 1 s delay.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** First start asks for the eight permissions (code 10); with a network the ad replaces the banner. */
    @Test
    public void homeAsksPermissionsAndShowsAd() {
        // Without any grants home must request all eight permissions with request code 10, in this
        // order.
        Activity home = home();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, RECEIVE_SMS,
                READ_PHONE_STATE, RECEIVE_BOOT_COMPLETED, WRITE_EXTERNAL_STORAGE, CAMERA}, request.requestedPermissions);
        // With the default network the ad view shows "Ad" and the banner becomes invisible rather
        // than gone.
        assertEquals(View.VISIBLE, ad(home).getVisibility());
        assertEquals("Ad", ad(home).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.banner).getVisibility());
    }

    /** With all eight permissions granted nothing is asked; offline the banner shows, not the ad. */
    @Test
    public void homeGrantedOfflineShowsBanner() {
        // All eight permissions are granted before home opens, so home must not request any.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, READ_CONTACTS,
                WRITE_CONTACTS, RECEIVE_SMS, READ_PHONE_STATE, RECEIVE_BOOT_COMPLETED, WRITE_EXTERNAL_STORAGE, CAMERA);
        offline();
        Activity home = home();
        assertNull(shadowOf(home).getLastRequestedPermission());
        // Offline swaps the two: the ad view is invisible and the banner visible.
        assertEquals(View.INVISIBLE, ad(home).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());
    }

    /** Start picks an image: a cancelled pick stays home; a picked one is scaled to 500x500 and cropped. */
    @Test
    public void startPicksImageAndOpensCrop() throws Exception {
        Activity home = home();
        // Start must launch a pick for a result on the external images URI with request code 100.
        home.findViewById(R.id.start).performClick();
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(100, pick.requestCode);
        // Clearing the started list makes the later assertions see only activities started by the
        // results.
        shadowOf(home).clearNextStartedActivities();
        // A 1x1 bitmap is put in SharedData.bitmap so that a cancelled pick can be seen to leave
        // that same instance.
        Bitmap before = SharedData.bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertSame(before, SharedData.bitmap);

        // Robolectric's MediaStore.getBitmap returns a blank 100x100 bitmap for any Uri, so only the size is checked.
        Bitmap photo = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The PNG is registered under the picked Uri so the content resolver can open it when home
        // reads the result.
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Whatever size the picked bitmap has, home scales it to 500x500 before handing it on.
        assertEquals(500, SharedData.bitmap.getWidth());
        assertEquals(500, SharedData.bitmap.getHeight());
        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is started for a result with request code 777.
        assertEquals(777, crop.requestCode);
    }

    /** Menu Rate us opens the store link. */
    @Test
    public void rateUsOpensStoreLink() {
        Activity home = home();
        // Rate us is a menu item, clicked through the activity's options menu.
        shadowOf(home).clickMenuItem(R.id.rate);
        assertOpensRateLink(home);
    }

    /** Back on home opens the exit screen with its banner; back there shows a fixed dialog whose Yes rates. */
    @Test
    public void backOpensExitScreenAndYesRates() {
        Activity exit = exitScreen();
        assertEquals("Ad", ad(exit).getText().toString());
        // Back on the exit screen must open a dialog rather than finishing the screen.
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back on the dialog must not close it, so the user has to answer it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, ad(dialog).getVisibility());
        assertEquals("Ad", ad(dialog).getText().toString());
        // Yes must open the rate link from the exit screen, finish that screen and dismiss the
        // dialog.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertOpensRateLink(exit);
        assertTrue(exit.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /** Offline the exit screen leaves its banner unloaded and its dialog hides the ad. */
    @Test
    public void exitScreenOfflineHidesAds() {
        offline();
        Activity exit = exitScreen();
        // Offline the exit screen's ad text stays empty because no ad is loaded into it.
        assertEquals("", ad(exit).getText().toString());
        exit.onBackPressed();
        // Offline the dialog's ad view must be gone, taking no space.
        assertEquals(View.GONE, ad(ShadowDialog.getLatestDialog()).getVisibility());
    }

    /** Home, crop and editor load an interstitial on open; the one shown on Start is reloaded on close. */
    @Test
    public void interstitialsLoadAndReloadOnClose() throws Exception {
        Activity home = home();
        // Home loads its interstitial as soon as it opens.
        assertTrue(interstitialLoaded(home));
        home.findViewById(R.id.start).performClick();
        // Start shows the interstitial, and it must be loaded again once it closes.
        assertTrue(interstitialLoaded(home));
        // The crop screen needs a bitmap in SharedData.bitmap before it is opened.
        SharedData.bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        assertTrue(interstitialLoaded(open(CropActivity.class, null)));
        // The editor reads Erase_Lasso_Activity.erasedBitmap on open, so that field is set before
        // the editor is launched.
        Erase_Lasso_Activity.erasedBitmap = SharedData.bitmap;
        assertTrue(interstitialLoaded(open(Image_Editing.class, null)));
    }
}
