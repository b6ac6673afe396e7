/*
 * Robolectric tests of ShowWall, each run on an activity opened on wall_one, whose colour is
 * ORANGE, through the nested "BlurWall" bundle that NarutoWall sends. The helpers act as the user
 * would and then idle the main looper, so work the action posted has run before the checks: click
 * taps a view, menu fires a toolbar item, and drawer fires a navigation item and returns the
 * activity it started. reportPurchase and the PaidHistory and ShownAds shadows replace the billing
 * and ad answers. deviceWanting replaces the wallpaper service's size hints, and
 * MediaStoreProvider provides the media store for sharing.
 */
package com.quavofen.www.narutowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowWallTest {
    /**
     * Play store page of this app's package; the drawer's share text and view data must equal it
     * exactly.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.quavofen.www.narutowallpaper";
    private static final int ORANGE = NarutoWallTest.COLOURS[0];

    private ActivityController<ShowWall> controller;
    private ShowWall show;
    private Intent intent;

    @Before
    public void openWallpaper() {
        // Set before the activity is built, so the setting already holds for any timer made while
        // it starts.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        Bundle bundle = new Bundle();
        bundle.putInt("BlurWall", R.drawable.wall_one);
        // The int sits in a Bundle that is itself the "BlurWall" extra, the same shape
        // NarutoWallTest sees a tap send.
        intent = new Intent(RuntimeEnvironment.getApplication(), ShowWall.class).putExtra("BlurWall", bundle);
        controller = Robolectric.buildActivity(ShowWall.class, intent).setup();
        show = controller.get();
        idle();
        // Reset after setup and idle, so ads shown while the activity started aren't counted and
        // no count carries over from an earlier test.
        ShownAds.count = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        // Callers compare the result by identity to tell whether the activity swapped in a new
        // bitmap.
        return ((BitmapDrawable) ((ImageView) show.findViewById(R.id.blurimage)).getDrawable()).getBitmap();
    }

    private void click(int id) {
        show.findViewById(id).performClick();
        idle();
    }

    private void menu(int id) {
        ((Toolbar) show.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Plays a second of the device's frames, which Robolectric doesn't draw, so the drawer can settle. */
    private void frames() {
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // 60 steps of 16 ms advance the clock by 960 ms, drawing the whole window after each step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            show.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    private Intent drawer(int id) {
        ((NavigationView) show.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        frames();
        // Pops the oldest activity start not yet read, so a start left over from an earlier action
        // would be returned here instead.
        return shadowOf(show).getNextStartedActivity();
    }

    private static String toast() {
        // Text of the most recent toast only, or null if none was shown, so each check must come
        // right after the action that toasts.
        return ShadowToast.getTextOfLatestToast();
    }

    private void reportPurchase(int responseCode, String sku) {
        // Read by name through reflection, so renaming the field in ShowWall breaks this at run
        // time, not at compile time.
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(show, "purchaseListener");
        listener.onPurchasesUpdated(responseCode, Collections.singletonList(new Purchase(sku, "token")));
    }

    private boolean blurControlsShown() {
        // All three must be visible; a single hidden control makes the blur controls count as
        // hidden.
        int[] ids = {R.id.setseek, R.id.blurtexting, R.id.stateblurtext};
        for (int id : ids) {
            if (show.findViewById(id).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Plays a device whose wallpaper service asks for the given size; Robolectric's asks for 0x0. */
    private WallpaperManager deviceWanting(int width, int height) throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(show);
        Object globals = ReflectionHelpers.getStaticField(WallpaperManager.class, "sGlobals");
        Object service = ReflectionHelpers.getField(globals, "mService");
        Class<?> api = Class.forName("android.app.IWallpaperManager");
        // The proxy answers only the two size hints itself and forwards every other call to the
        // previous service unchanged.
        Object device = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) ->
                method.getName().equals("getWidthHint") ? width
                        : method.getName().equals("getHeightHint") ? height : method.invoke(service, args));
        // sGlobals is static, so every WallpaperManager in the test, including the one returned,
        // now talks to the proxy.
        ReflectionHelpers.setField(globals, "mService", device);
        return manager;
    }

    /** Taps the button and checks that it set the shown image, scaled to the desired size, for which. */
    private WallpaperManager tapSetsWallpaper(int button, int which, String toast) throws Exception {
        // 90 by 160 is the size the device asks for; the set bitmap must come out at exactly that
        // size, with orange at its centre, (45, 80).
        WallpaperManager manager = deviceWanting(90, 160);
        click(button);

        Bitmap set = shadowOf(manager).getBitmap(which);
        assertEquals(90, set.getWidth());
        assertEquals(160, set.getHeight());
        assertEquals(ORANGE, set.getPixel(45, 80));
        assertEquals(toast, toast());
        return manager;
    }

    @Test
    public void fabSetsTheImageScaledToTheDesiredSizeAsHomeWallpaper() throws Exception {
        tapSetsWallpaper(R.id.fab, WallpaperManager.FLAG_SYSTEM, "HomeScreen Wallpaper is set");
    }

    @Test
    public void lockfabSetsTheImageAsLockScreenWallpaperOnly() throws Exception {
        WallpaperManager manager = tapSetsWallpaper(R.id.lockfab, WallpaperManager.FLAG_LOCK, "LockScreen Wallpaper is set");
        // Null means nothing was recorded for the home screen, so lockfab must leave it untouched.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void blackfabTurnsTheImageGreyInTheBackgroundAndBack() throws InterruptedException {
        Bitmap original = shown();
        click(R.id.blackfab);
        // This toast comes before the grey image exists, so the loop waits up to ten seconds, 200
        // times 50 ms, for shown() to return a different bitmap.
        assertEquals("Please wait, while Image changes to Black & White", toast());
        for (int i = 0; i < 200 && shown() == original; i++) {
            Thread.sleep(50);
            idle();
        }
        // Standard luma weights on wall_one's orange: 68.77 + 70.44 + 2.28 = 141.49, which the int
        // cast truncates to 141.
        int grey = (int) (0.299 * 230 + 0.587 * 120 + 0.114 * 20);
        assertEquals(Color.rgb(grey, grey, grey), shown().getPixel(5, 5));
        // The original keeps its orange, so the grey image is a new bitmap, and switching back
        // must return the very same object.
        assertEquals(ORANGE, original.getPixel(5, 5));
        assertEquals("Black and White Mode set", toast());

        click(R.id.blackfab);
        assertSame(original, shown());
        assertEquals("Normal Mode set", toast());
    }

    @Test
    public void blurSliderShowsAfterThePurchaseAndBlursTheImage() {
        SeekBar seek = (SeekBar) show.findViewById(R.id.setseek);
        TextView percent = (TextView) show.findViewById(R.id.blurtexting);
        assertFalse(blurControlsShown());
        // The controls appear only once a purchase of "narutoblur" is reported OK.
        reportPurchase(BillingClient.BillingResponse.OK, "narutoblur");
        assertTrue(blurControlsShown());

        seek.setProgress(10);
        assertSame(ReflectionHelpers.getField(show, "blurredBitmap"), shown());
        // The label is four times the progress: 10 shows 40% and 2 shows 8%.
        assertEquals("40%", percent.getText().toString());
        seek.setProgress(2);
        assertEquals("8%", percent.getText().toString());
    }

    /** Records the image that each blur starts from. */
    public static class BlurInputs extends ShowWall {
        /**
         * Filled in call order; this relies on ShowWall reaching blurBitmap through this
         * overridable public method.
         */
        final List<Bitmap> inputs = new ArrayList<>();

        @Override
        public Bitmap blurBitmap(Bitmap bitmap, float radius) {
            inputs.add(bitmap);
            return super.blurBitmap(bitmap, radius);
        }
    }

    @Test
    public void eachBlurLevelStartsFromTheUnblurredImageAndLeavesItIntact() {
        BlurInputs blurring = Robolectric.buildActivity(BlurInputs.class, intent).setup().get();
        show = blurring;
        Bitmap original = shown();
        SeekBar seek = (SeekBar) show.findViewById(R.id.setseek);
        // CloseGuard errors are counted before two blurs and compared after them, so neither blur
        // may leave an object that CloseGuard reports unclosed.
        int openBefore = ShadowCloseGuard.getErrors().size();
        seek.setProgress(10);
        seek.setProgress(20);
        assertEquals(openBefore, ShadowCloseGuard.getErrors().size());
        // Both blurs start from the original, so level 20 is not applied on top of level 10's
        // result.
        assertEquals(Arrays.asList(original, original), blurring.inputs);
        assertNotSame(original, shown());
        // At progress 2 the original bitmap object itself is shown again, not a blurred copy of
        // it.
        seek.setProgress(2);
        assertSame(original, shown());
    }

    @Test
    @Config(qualifiers = "w80dp-h150dp")
    public void aSmallScreenGetsTheWallpaperDecodedAtHalfSize() {
        // On an 80dp by 150dp screen the bitmap must be decoded at 90 by 160.
        assertEquals(90, shown().getWidth());
        assertEquals(160, shown().getHeight());
    }

    @Test
    public void blurfabToasts() {
        click(R.id.blurfab);
        assertEquals("Blur effect is Activated", toast());
    }

    @Test
    @Config(shadows = ShownAds.class, instrumentedPackages = "com.startapp")
    public void giftfabLoadsAndShowsAnAd() {
        // Robolectric applies ShownAds only to instrumented packages, hence com.startapp in the
        // config. StartAppAd reports the ad received within loadAd, so this one tap must end in
        // exactly one showAd.
        click(R.id.giftfab);
        assertEquals(1, ShownAds.count);
    }

    @Test
    public void settingsOpenSetinAndInterestWithTheirTitles() {
        menu(R.id.action_settings);
        Intent fromMenu = shadowOf(show).getNextStartedActivity();
        assertEquals(Setin.class.getName(), fromMenu.getComponent().getClassName());
        assertEquals(Setin.class.getName(), drawer(R.id.nav_slideshow).getComponent().getClassName());
        // Its component isn't checked; building Interest from it below must still work.
        Intent interest = drawer(R.id.nav_manage);

        View setinScreen = Robolectric.buildActivity(Setin.class, fromMenu).setup().get().findViewById(android.R.id.content);
        View interestScreen = Robolectric.buildActivity(Interest.class, interest).setup().get().findViewById(android.R.id.content);
        // getChildAt(0) of the content frame is each layout's root, which must be a TextView
        // holding the screen's title.
        assertEquals("Settings", ((TextView) ((android.view.ViewGroup) setinScreen).getChildAt(0)).getText().toString());
        assertEquals("Interest", ((TextView) ((android.view.ViewGroup) interestScreen).getChildAt(0)).getText().toString());
    }

    /** Plays the device's media store, which Robolectric lacks: it keeps the one image in a file. */
    public static class MediaStoreProvider extends ContentProvider {
        static final Uri SAVED = Uri.parse("content://media/external/images/media/7");

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return SAVED; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened for create and read-write so the app can write its image into a cache file;
            // query returns null and update reports one row.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media.jpg"),
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    @Test
    public void shareAsksForStorageAndOffersTheSavedImageInAChooser() {
        menu(R.id.share);
        // Without the grant, share must ask for the storage permission rather than share anything.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(show).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(show).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the media store's authority, so the app's insert and write reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        menu(R.id.share);
        Intent chooser = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the Uri that insert returned.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(MediaStoreProvider.SAVED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void storeSavesNumberedImagesToPictures() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File blocked = new File(pictures, "Naruto1.jpg");
        // A directory under the first file's name makes that save fail; mkdirs also creates
        // Pictures if it is missing.
        assertTrue(blocked.mkdirs());
        menu(R.id.store);
        assertEquals("Image could not be saved", toast());
        assertTrue(blocked.delete());
        menu(R.id.store);
        // After the failure, the next save reuses Naruto1 and the one after it writes Naruto2,
        // while the stored blurcount must reach 3 after the three attempts.
        menu(R.id.store);

        int saved = BitmapFactory.decodeFile(new File(pictures, "Naruto1.jpg").getPath()).getPixel(5, 5);
        // JPEG is lossy, so each channel may differ from orange by up to 3.
        assertEquals(Color.red(ORANGE), Color.red(saved), 3);
        assertEquals(Color.green(ORANGE), Color.green(saved), 3);
        assertTrue(new File(pictures, "Naruto2.jpg").isFile());
        assertEquals(3, new PrefStore("count", show).getValue("blurcount"));
        // The expected text has no space between "to" and the path, and it must match exactly.
        assertEquals("Image saved to" + new File(pictures, "Naruto2.jpg").getPath(), toast());
    }

    @Test
    @Config(shadows = ShownAds.class, instrumentedPackages = "com.startapp")
    public void drawerItemsStartTheirTargetsAndCloseTheDrawer() {
        DrawerLayout drawer = (DrawerLayout) show.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is already open before the first item is fired.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals(NarutoWall.class.getName(), drawer(R.id.nav_camera).getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        assertEquals(Setin.class.getName(), drawer(R.id.nav_gallery).getComponent().getClassName());
        // By this point, one ad must have been shown for the two items fired.
        assertEquals(1, ShownAds.count);

        // nav_share starts a chooser; its EXTRA_INTENT is the ACTION_SEND carrying STORE_LINK as
        // text.
        Intent share = drawer(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        Intent view = drawer(R.id.nav_send);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(STORE_LINK), view.getData());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        DrawerLayout drawer = (DrawerLayout) show.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the open drawer; frames lets its closing animation run before
        // the check.
        show.onBackPressed();
        frames();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(show.isFinishing());

        // With the drawer closed, back finishes the activity.
        show.onBackPressed();
        assertTrue(show.isFinishing());
    }

    @Test
    public void purchaseUpdatesShowTheBlurControlsOnlyForNarutoblur() {
        // An OK report for any other sku changes nothing; the failure codes only toast, and the
        // stored "blur" preference stays at its default of 0.
        reportPurchase(BillingClient.BillingResponse.OK, "other");
        assertFalse(blurControlsShown());
        reportPurchase(BillingClient.BillingResponse.SERVICE_UNAVAILABLE, "narutoblur");
        assertEquals("Please turn ON your Internet Connectivity", toast());
        reportPurchase(BillingClient.BillingResponse.USER_CANCELED, "narutoblur");
        assertEquals("If you are not sure, you can try again", toast());
        assertFalse(blurControlsShown());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(show).getInt("blur", 0));

        // ITEM_ALREADY_OWNED counts as bought: the controls show and "blur" is stored as 20.
        reportPurchase(BillingClient.BillingResponse.ITEM_ALREADY_OWNED, "narutoblur");
        assertTrue(blurControlsShown());
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(show).getInt("blur", 0));
    }

    /** Test-only: a billing service whose history holds the "narutoblur" purchase. */
    @Implements(BillingClient.class)
    public static class PaidHistory {
        @Implementation
        protected void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            // Answers at once on the calling thread, so the result is in before setup() returns.
            listener.onPurchaseHistoryResponse(BillingClient.BillingResponse.OK,
                    Collections.singletonList(new Purchase("narutoblur", "token")));
        }
    }

    @Test
    @Config(shadows = PaidHistory.class, instrumentedPackages = "com.android.billingclient")
    public void purchaseHistoryWithNarutoblurShowsTheBlurControls() {
        assertTrue(blurControlsShown());
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(show).getInt("blur", 0));
    }

    /** Test-only: counts the ads that the StartApp stand-in is asked to show. */
    @Implements(StartAppAd.class)
    public static class ShownAds {
        /**
         * Static so the test can read it without the shadow instance; openWallpaper resets it.
         */
        static int count;

        @Implementation
        protected void showAd() {
            count++;
        }
    }

    @Test
    public void adsCountdownToastsAtTenSecondsLeft() {
        // There must be no toast 4 s after start but one by 5 s, so the countdown has to reach its
        // toast within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Sorry, Ads will be shown in less than 10 secs", toast());
    }

    @Test
    public void onStopCancelsTheAdsCountdown() {
        // Paused and then stopped, in the order the system uses; 15 s runs past the 5 s mark at
        // which the toast would otherwise show.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(toast());
    }
}
