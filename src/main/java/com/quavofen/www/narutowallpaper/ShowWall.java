/*
 * Shows one drawable resource, whose id arrives in the launching intent, and lets the user blur
 * it, turn it grayscale, set it as home or lock wallpaper, share it or save it as a JPEG. Image
 * state lives in shared Bitmap fields: originalBitmap is decoded once, and baseBitmap is the
 * source the seek bar blurs. currentBitmap and savedBitmap are set together with whatever
 * blurImage shows. The seek bar and its labels are made visible when a billing callback reports a
 * purchase whose a() equals sku. Grayscale conversion runs in GrayscaleTask off the UI thread, and
 * its result is swapped in when it completes.
 */
package com.quavofen.www.narutowallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Registered as the drawer's NavigationView listener at the end of onCreate, so
 * onNavigationItemSelected handles drawer item taps.
 */
public class ShowWall extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    int adLimit;
    /**
     * sharedPrefs and defaultPrefs both point at the default preferences file; the billing
     * callbacks write the "blur" value through sharedPrefsEditor.
     */
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor sharedPrefsEditor;
    SharedPreferences defaultPrefs;
    SharedPreferences.Editor defaultPrefsEditor;
    /**
     * Toggled by blackfab: NOMA shows images derived from originalBitmap, and BW shows the
     * grayscale copy.
     */
    Mode mode;
    TextView stateText;
    private InterstitialAd interstitialAd;
    /**
     * Created only when the stored ads value is 0; onStop cancels it under the same check.
     */
    private CountDownTimer adTimer;
    PrefStore prefStore;
    String adsKey;
    private SeekBar blurSeek;
    private ImageView blurImage;
    /**
     * Unblurred source for the seek bar: originalBitmap in NOMA mode and the grayscale result in
     * BW mode. Each blur starts from it, so blurs never stack.
     */
    private Bitmap baseBitmap;
    /**
     * Decoded once in onCreate and not reassigned afterwards; grayscale conversion and the return
     * to normal mode both start from it.
     */
    private Bitmap originalBitmap;
    /**
     * The bitmap last set on blurImage; both wallpaper buttons scale this one.
     */
    private Bitmap currentBitmap;
    private Bitmap blurredBitmap;
    private TextView percentText;
    /**
     * Assigned alongside currentBitmap at each update; the share and store menu items read this
     * one.
     */
    private Bitmap savedBitmap;
    private BillingClient billingClient;
    /**
     * Product id compared against each purchase's a() value in the billing callbacks.
     */
    private String sku;
    private String purchaseToken;
    private PurchasesUpdatedListener purchaseListener;
    StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On InflateException the layout is set once more; a second failure is not caught.
        try {
            setContentView(R.layout.activity_show_wall);
        } catch (InflateException ie) {
            setContentView(R.layout.activity_show_wall);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.mode = Mode.NOMA;
        this.sku = "narutoblur";


        adLimit = 100;
        adsKey = getResources().getString(R.string.adskey);
        prefStore = new PrefStore(getResources().getString(R.string.sharedkey), this);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPrefsEditor = sharedPrefs.edit();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        defaultPrefsEditor = defaultPrefs.edit();


        blurImage = findViewById(R.id.blurimage);
        percentText = findViewById(R.id.blurtexting);
        stateText = findViewById(R.id.stateblurtext);
        blurSeek = findViewById(R.id.setseek);

        blurImage.setScaleType(ImageView.ScaleType.FIT_XY);

        interstitialAd = new InterstitialAd(this);
        // PrefStore returns 0 for a missing key, so the timer also runs when adsKey was never
        // written.
        if (prefStore.getValue(adsKey) == 0) {
            // Runs for 15 seconds, ticking every second; onFinish does nothing.
            adTimer = new CountDownTimer(15000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks do not land on exact seconds, so the remaining time is rounded: 10012
                    // ms gives 10.012, which rounds to 10 and shows the toast. Dividing by 1000.0
                    // keeps the fraction that Math.round needs.
                    if (Math.round(millisUntilFinished / 1000.0) == 10) {
                        Toast.makeText(getBaseContext(), "Sorry, Ads will be shown in less than 10 secs", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            adTimer.start();
        } else if (prefStore.getValue(adsKey) == adLimit) {

        }


        // Receives purchase-flow results. A null purchases list is ignored entirely, so no toast
        // appears for any code in that case.
        purchaseListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                if (purchases != null) {
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        for (Purchase purchase : purchases) {
                            // A matching purchase unlocks the seek bar and its two labels and
                            // stores "blur" = 20 in the default preferences; commit writes
                            // synchronously.
                            if (purchase.a().equals(sku)) {

                                blurSeek.setVisibility(View.VISIBLE);
                                percentText.setVisibility(View.VISIBLE);
                                stateText.setVisibility(View.VISIBLE);

                                sharedPrefsEditor.putInt("blur", 20);
                                sharedPrefsEditor.commit();

                                Toast.makeText(ShowWall.this, "Thank you for the Purchase..,Enjoy!", Toast.LENGTH_LONG).show();
                                purchaseToken = purchase.b();
                            }
                        }
                    } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                        // For an already-owned item, the same controls are unlocked without the
                        // thank-you toast.
                        for (Purchase purchase : purchases) {
                            if (purchase.a().equals(sku)) {

                                blurSeek.setVisibility(View.VISIBLE);
                                percentText.setVisibility(View.VISIBLE);
                                stateText.setVisibility(View.VISIBLE);

                                sharedPrefsEditor.putInt("blur", 20);
                                sharedPrefsEditor.commit();

                            }
                        }
                    } else if (responseCode == BillingClient.BillingResponse.SERVICE_UNAVAILABLE) {
                        Toast.makeText(ShowWall.this, "Please turn ON your Internet Connectivity", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                        Toast.makeText(ShowWall.this, "If you are not sure, you can try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // The listener set here receives the results of purchase flows started with this client.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseListener)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        // Looks up past "inapp" purchases, so a matching past purchase unlocks the seek bar again
        // when the activity is created; it uses the same a()-equals-sku test as the purchase
        // listener.
        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                if (purchasesList != null) {
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        for (Purchase purchase : purchasesList) {
                            if (purchase.a().equals(sku)) {

                                blurSeek.setVisibility(View.VISIBLE);
                                percentText.setVisibility(View.VISIBLE);
                                stateText.setVisibility(View.VISIBLE);

                                sharedPrefsEditor.putInt("blur", 20);
                                sharedPrefsEditor.commit();
                            }
                        }
                    } else if (responseCode == BillingClient.BillingResponse.SERVICE_UNAVAILABLE) {
                        Toast.makeText(ShowWall.this, "Service Unavailable, Please turn on Internet Coonection", Toast.LENGTH_SHORT).show();
                    } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                        for (Purchase purchase : purchasesList) {
                            if (purchase.a().equals(sku)) {

                                blurSeek.setVisibility(View.VISIBLE);
                                percentText.setVisibility(View.VISIBLE);
                                stateText.setVisibility(View.VISIBLE);

                                sharedPrefsEditor.putInt("blur", 20);
                                sharedPrefsEditor.commit();
                                Toast.makeText(getBaseContext(), "Item is already Bought", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        });


        // The intent must carry a Bundle extra "BlurWall" holding an int resource id, as
        // ImageAdapter's click listener puts it; without it, getBundleExtra returns null and this
        // line throws.
        int imageId = getIntent().getBundleExtra("BlurWall").getInt("BlurWall");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds set, decodeResource fills only outWidth and
        // outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), imageId, options);

        // The screen size is the target; the second decode below then uses the chosen power-of-two
        // sample size.
        options.inSampleSize = calculateInSampleSize(options, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        options.inJustDecodeBounds = false;
        originalBitmap = BitmapFactory.decodeResource(getResources(), imageId, options);
        // All three fields start as the same Bitmap object.
        this.baseBitmap = originalBitmap;
        this.currentBitmap = originalBitmap;
        this.savedBitmap = originalBitmap;
        blurImage.setImageBitmap(currentBitmap);
        // ScriptIntrinsicBlur accepts radii up to 25, and progress is passed straight through as
        // the radius; the label maps 25 to 100% by multiplying by 4.
        blurSeek.setMax(25);
        blurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 2 shows baseBitmap unblurred; higher values blur baseBitmap with a
                // radius equal to progress, e.g. progress 10 gives radius 10 and the label 40%.
                if (progress <= 2) {
                    currentBitmap = baseBitmap;
                    savedBitmap = baseBitmap;
                    blurImage.setImageBitmap(currentBitmap);
                } else {
                    blurredBitmap = blurBitmap(baseBitmap, progress);
                    currentBitmap = blurredBitmap;
                    savedBitmap = blurredBitmap;
                    blurImage.setImageBitmap(currentBitmap);
                }
                String percent = (progress * 4) + "%";
                percentText.setText(percent);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperManager manager = WallpaperManager.getInstance(ShowWall.this);
                // From API 24 the wallpaper is set only if both checks pass, with no message
                // otherwise; older versions set it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (manager.isSetWallpaperAllowed()) {
                        if (manager.isWallpaperSupported()) {
                            try {


                                // Scaled to the wallpaper's desired minimum size, so the aspect
                                // ratio can change; true enables filtering.
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, manager.getDesiredMinimumWidth(), manager.getDesiredMinimumHeight(), true);
                                manager.suggestDesiredDimensions(manager.getDesiredMinimumWidth(), manager.getDesiredMinimumHeight());
                                manager.setBitmap(scaledBitmap);
                                Toast.makeText(getBaseContext(), "HomeScreen Wallpaper is set", Toast.LENGTH_LONG).show();


                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {

                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, manager.getDesiredMinimumWidth(), manager.getDesiredMinimumHeight(), true);
                        manager.suggestDesiredDimensions(manager.getDesiredMinimumWidth(), manager.getDesiredMinimumHeight());
                        manager.setBitmap(scaledBitmap);
                        Toast.makeText(getBaseContext(), "HomeScreen Wallpaper is set", Toast.LENGTH_LONG).show();


                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        // Sets only the lock-screen wallpaper, which needs the flagged setBitmap overload
        // available from API 24.
        FloatingActionButton lockfab = findViewById(R.id.lockfab);
        lockfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperManager manager = WallpaperManager.getInstance(ShowWall.this);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                    if (manager.isSetWallpaperAllowed()) {
                        if (manager.isSetWallpaperAllowed()) {
                            try {
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, manager.getDesiredMinimumWidth(), manager.getDesiredMinimumHeight(), true);
                                manager.suggestDesiredDimensions(manager.getDesiredMinimumWidth(), manager.getDesiredMinimumHeight());
                                // A null crop hint uses the whole bitmap, true allows backup, and
                                // FLAG_LOCK limits the change to the lock screen.
                                manager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_LOCK);

                                Toast.makeText(getBaseContext(), "LockScreen Wallpaper is set", Toast.LENGTH_LONG).show();


                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getBaseContext(), "LockScreen Wallpaper is not supported for\nthis version of Android.\nYou must have Android Version 7", Toast.LENGTH_LONG).show();
                }


            }


        });

        // Only shows a toast; blurring itself is driven by the seek bar.
        FloatingActionButton blurfab = findViewById(R.id.blurfab);
        blurfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(ShowWall.this, "Blur effect is Activated", Toast.LENGTH_SHORT).show();

            }

        });


        FloatingActionButton blackfab = findViewById(R.id.blackfab);
        blackfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grayscale always starts from originalBitmap, so any current blur is dropped;
                // mode becomes BW at once, before the background task has delivered its result.
                if (mode == Mode.NOMA) {
                    Toast.makeText(getBaseContext(), "Please wait, while Image changes to Black & White", Toast.LENGTH_SHORT).show();
                    new GrayscaleTask().execute(originalBitmap);
                    mode = Mode.BW;
                } else if (mode == Mode.BW) {
                    // Returning to NOMA shows originalBitmap unblurred even if the seek bar still
                    // shows a level; the blur is applied again only when progress changes.
                    baseBitmap = originalBitmap;
                    currentBitmap = originalBitmap;
                    savedBitmap = originalBitmap;
                    blurImage.setImageBitmap(currentBitmap);
                    mode = Mode.NOMA;
                    Toast.makeText(getBaseContext(), "Normal Mode set", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Loads an ad on each tap and shows it once received; a failed load is ignored.
        FloatingActionButton giftfab = findViewById(R.id.giftfab);
        giftfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAppAd = new StartAppAd(ShowWall.this);

                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        startAppAd.showAd();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {

                    }
                });
            }
        });


        // The toggle ties the toolbar's drawer icon to the drawer; syncState matches the icon to
        // the drawer's current state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onPause() {
        if (prefStore.getValue(adsKey) == 0) {
        }

        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Guarded by the same check used when adTimer is created, since the field is null
        // otherwise.
        if (prefStore.getValue(adsKey) == 0) {
            adTimer.cancel();
        }
    }

    /**
     * Picks a power-of-two decode sample size by doubling it while half the image, divided by the
     * size, still covers the requested height and width. Example: a 4320x7680 image (width x
     * height) on a 1080x1920 screen gives halves of 2160 and 3840. Sizes 1 and 2 pass, 4 does not,
     * so the result is 4 and the decode is 1080x1920. Images already within the target return 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int rWidth, int rHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        if (height > rHeight || width > rWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / sampleSize) >= rHeight && (halfWidth / sampleSize >= rWidth)) {
                sampleSize *= 2;
                // Stops if repeated doubling wraps the int to 0, so the next loop test never
                // divides by zero.
                if (sampleSize == 0) {
                    break;
                }
            }
        }
        return sampleSize;
    }

    /**
     * Returns null for a null input; otherwise it blurs a mutable copy with the same config and
     * returns it, leaving the input bitmap untouched. A RenderScript context and both allocations
     * are created and destroyed on every call, which means on every seek bar change above 2.
     */
    public Bitmap blurBitmap(Bitmap bitmap, float radius) {
        Bitmap outputBitmap;
        if (bitmap == null)
            outputBitmap = null;
        else {
            outputBitmap = bitmap.copy(bitmap.getConfig(), true);
            RenderScript render = RenderScript.create(ShowWall.this);
            Allocation inputdata = Allocation.createFromBitmap(render, bitmap);
            Allocation outputdata = Allocation.createFromBitmap(render, outputBitmap);
            // Below API 17 the intrinsic is not used, so the returned copy is not blurred.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // U8_4 is four 8-bit channels per pixel, matching ARGB_8888 bitmaps; the radius
                // must be greater than 0 and at most 25.
                ScriptIntrinsicBlur blurData = ScriptIntrinsicBlur.create(render, Element.U8_4(render));
                blurData.setRadius(radius);
                blurData.setInput(inputdata);
                blurData.forEach(outputdata);
                // forEach writes into the output allocation; copyTo moves the result back into
                // outputBitmap's pixels.
                outputdata.copyTo(outputBitmap);
                blurData.destroy();
            }
            inputdata.destroy();
            outputdata.destroy();
            render.destroy();
        }

        return outputBitmap;
    }

    /**
     * Builds a new bitmap of the same size and config, setting each pixel's red, green and blue to
     * a weighted brightness while keeping its alpha. Example: r=200, g=100, b=50 gives 59.8 + 58.7
     * + 5.7 = 124.2, cast down to 124. It reads and writes one pixel per call and is run from
     * GrayscaleTask's background method.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap gray = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), bmpOriginal.getConfig());
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bmpOriginal.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                int newPix = (int) (0.299 * r + 0.587 * g + 0.114 * b);
                gray.setPixel(x, y, Color.argb(alpha, newPix, newPix, newPix));
            }
        }

        return gray;
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first; Back leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.show_wall, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent settingsintent = new Intent(this, Setin.class);
            startActivity(settingsintent);
            return true;
        } else if (id == R.id.share) {
            // Sharing writes savedBitmap into the MediaStore image collection and sends the
            // returned content URI through a chooser; it proceeds only when external storage write
            // permission is granted.
            if (ContextCompat.checkSelfPermission(ShowWall.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                ContentResolver resolver = getContentResolver();
                String savedUrl = MediaStore.Images.Media.insertImage(resolver, savedBitmap, "Naruto", null);
                // insertImage returns null when the insert fails; the item is then reported as
                // handled.
                if (savedUrl == null) {
                    Toast.makeText(ShowWall.this, "Image could not be shared", Toast.LENGTH_SHORT).show();
                    return true;
                }
                Uri savedUri = Uri.parse(savedUrl);
                Intent sharing = new Intent(Intent.ACTION_SEND);
                sharing.setType("image/*");
                sharing.putExtra(Intent.EXTRA_STREAM, savedUri);
                try {
                    // createChooser shows an app picker; ActivityNotFoundException is caught if
                    // nothing can handle the send.
                    startActivity(Intent.createChooser(sharing, "Complete Task with any of the Following..."));
                } catch (ActivityNotFoundException ax) {
                    Toast.makeText(ShowWall.this, "No Activity to complete Task...", Toast.LENGTH_SHORT).show();
                }
            } else if (ContextCompat.checkSelfPermission(ShowWall.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            }
            ActivityCompat.requestPermissions(ShowWall.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        } else if (id == R.id.store) {
            // Saves savedBitmap as a quality-100 JPEG in the public Pictures directory, numbering
            // files with the "blurcount" counter in the "count" preferences. Example: the first
            // save finds 0, sets 1, writes file number 1 and leaves the counter at 2 for the next
            // save.
            try {
                PrefStore store = new PrefStore("count", this);
                if (store.getValue("blurcount") == 0) {

                    store.setValue("blurcount", 1);
                }
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                File imageFile = new File(folder.getAbsolutePath(), "/Naruto" + store.getValue("blurcount") + ".jpg");
                FileOutputStream out = new FileOutputStream(imageFile);
                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                Toast.makeText(this, "Image saved to" + imageFile.getPath(), Toast.LENGTH_SHORT).show();
                out.close();
                // The counter advances only when no exception was thrown above, so a save that
                // throws reuses the same number.
                store.setValue("blurcount", store.getValue("blurcount") + 1);
            } catch (FileNotFoundException ex) {
                // A target that cannot be opened surfaces here as FileNotFoundException and gets a
                // toast; other IOExceptions are only logged.
                ex.printStackTrace();
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            } catch (IOException ien) {
                ien.printStackTrace();
            }
        }
        // Every branch except settings and a failed insert falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item opens a screen or a chooser; the drawer is then closed and the tap
        // reported as handled.
        if (id == R.id.nav_camera) {
            startActivity(new Intent(this, NarutoWall.class));
        } else if (id == R.id.nav_gallery) {
            // Setin is started without waiting for the ad load to finish.
            startAppAd = new StartAppAd(ShowWall.this);

            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    startAppAd.showAd();
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });
            startActivity(new Intent(this, Setin.class));
        } else if (id == R.id.nav_slideshow) {
            startActivity(new Intent(this, Setin.class));
        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(this, Interest.class));
        } else if (id == R.id.nav_share) {
            // Shares a fixed link as text through a chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.quavofen.www.narutowallpaper");
            startActivity(Intent.createChooser(shareIntent, "Complete Task with any of the Following..."));

        } else if (id == R.id.nav_send) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quavofen.www.narutowallpaper")));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    enum Mode {
        NOMA, BW
    }

    /**
     * Raw AsyncTask: doInBackground converts params[0], which must be a Bitmap, on a worker
     * thread, and onPostExecute runs showResult on the UI thread, where the views may be updated.
     */
    private class GrayscaleTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return convertToGray(params);

        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Bitmap) o);
        }

        protected Bitmap convertToGray(Object[] params) {
            return toGrayscale((Bitmap) params[0]);
        }

        /**
         * Replaces the seek bar's source and the displayed and saved images with the grayscale
         * bitmap; any current blur level is not reapplied until progress changes.
         */
        protected void showResult(Bitmap newbitmap) {
            baseBitmap = newbitmap;
            currentBitmap = newbitmap;
            savedBitmap = newbitmap;
            blurImage.setImageBitmap(currentBitmap);
            Toast.makeText(getBaseContext(), "Black and White Mode set", Toast.LENGTH_LONG).show();
        }
    }


}
