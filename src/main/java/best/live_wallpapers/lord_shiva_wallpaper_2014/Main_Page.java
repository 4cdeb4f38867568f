/*
 * Runs the home screen: five image buttons, a navigation drawer of links, a banner ad area and an
 * interstitial ad gate. A button tap only records its action code in pendingAction and plays the
 * shared press animation on that button; onAnimationEnd then acts on the code. Settings and
 * wallpaper go through showAdThenPerform, which reads and updates the static ad state in
 * MainActivity1 and may defer performAction to the interstitial's close callback. Share, more apps
 * and rate act at once, with store links sent through the overridden startActivity.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.lord_shiva_wallpaper_2014.ads.AdManager;
import best.live_wallpapers.lord_shiva_wallpaper_2014.util.BitmapEffects;
import best.live_wallpapers.lord_shiva_wallpaper_2014.util.BitmapLoader;

import com.google.android.gms.ads.AdRequest;

@SuppressLint("SetJavaScriptEnabled")
public class Main_Page extends Activity implements View.OnClickListener, Animation.AnimationListener {
    LinearLayout morel;
    ImageView settings_button, wallpaper_button, share_button, rate_button, more_button;
    Animation buttonsAnimation;
    private DrawerLayout drawerLayout;
    RelativeLayout drawerll;
    /**
     * Action code shared by onClick, onAnimationEnd and performAction: 1 settings, 2 wallpaper
     * chooser, 3 share, 4 more apps, 5 rate, and 0 before any tap. This class never resets it to
     * 0, so the ad close callback runs whichever code is current when the ad closes.
     */
    int pendingAction = 0;
    LinearLayout homel, ratel, sharel, app1, app2, app3, app4;
    ImageView homeimg, rateimg, shareimg, moreimg;
    TextView homet, ratet, sharet, moret;
    /**
     * Display size in pixels, read once in onCreate and used to size the drawer and menu icons.
     */
    int screenWidth, screenHeight;

    /**
     * Trims fully empty rows and columns from all four edges and returns the result of
     * createBitmap over the remaining region. A pixel counts as content when its packed ARGB value
     * is not 0, so only transparent black is empty. Every pixel is read with getPixel, so the cost
     * grows with width times height.
     */
    public static Bitmap cropToContent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = imgWidth - 1;
        int smallY = 0;
        int largeY = imgHeight - 1;

        int currentX;
        int currentY;
        int emptyCol = imgWidth;
        int emptyColR = imgWidth;
        int emptyRow = imgHeight;
        int emptyRowB = imgHeight;
        // After the scan, emptyCol and emptyRow are the first content column and row. emptyColR and
        // emptyRowB count the empty columns right of and the empty rows below the content.
        for (currentX = smallX; currentX < imgWidth; ++currentX) {
            // Columns run outermost and rows innermost, so each column is read top to bottom. The
            // order does not change the result because every pixel is visited.
            for (currentY = smallY; currentY < imgHeight; ++currentY) {
                if (bmp.getPixel(currentX, currentY) != 0) {
                    if (currentX + smallX < emptyCol) {
                        emptyCol = currentX + smallX;
                    }
                    // largeX - currentX is the number of columns to the right of this pixel. The
                    // smallest value over all content pixels is therefore the empty margin on the
                    // right.
                    if (largeX - currentX < emptyColR) {
                        emptyColR = largeX - currentX;
                    }
                    if (currentY + smallY < emptyRow) {
                        emptyRow = currentY + smallY;
                    }
                    if (largeY - currentY < emptyRowB) {
                        emptyRowB = largeY - currentY;
                    }
                }
            }


        }

        // Example: a 10-pixel-wide bitmap with content in columns 2 to 6 gives emptyCol 2 and
        // emptyColR 3, so the crop starts at x 2 and is 5 pixels wide. A bitmap with no content
        // leaves all four values at full size, so the width and height become negative and
        // createBitmap throws IllegalArgumentException.
        bmp = Bitmap.createBitmap(bmp, emptyCol, emptyRow, imgWidth - emptyCol - emptyColR, imgHeight - emptyRow - emptyRowB);
        return bmp;

    }

    /**
     * Sends a plain-text share whose subject and body come from string resources, through a system
     * chooser titled with this activity's title.
     */
    private void shareApp() {
        String shareTitle = getString(R.string.share_title);
        String shareText = getString(R.string.share_text_prefix) + getString(R.string.share_text_content);

        Intent sintent = new Intent(Intent.ACTION_SEND);
        sintent.setType("text/plain");
        sintent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        sintent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sintent, getTitle()));
    }

    private void showAdThenPerform() {
        // Show an interstitial ad first when one is due; the ad callback runs the pending action
        if (MainActivity1.interstitialAd != null) {
            // The listener is replaced on every call, so only the latest one is attached when the
            // ad closes. On close it counts the shown ad, restarts the shared timer and requests
            // the next interstitial, and only then runs the pending action.
            MainActivity1.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity1.adCount++;
                    MainActivity1.adTimer.start();
                    // The request registers the device id from resources as a test device.
                    AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(request);

                    performAction();
                }
            });
        }
        // With skipFirstAd false, an ad is due only while adCount is 0; with it true, only once
        // adCount is above 0. Example: skipFirstAd false and adCount 1 goes to the else branch,
        // and the action runs without an ad.
        if ((!MainActivity1.skipFirstAd && MainActivity1.adCount == 0) || (MainActivity1.skipFirstAd && MainActivity1.adCount > 0)) {
            // A missing interstitial, like one not loaded, lets the action run at once.
            if (MainActivity1.interstitialAd == null) {
                performAction();
                return;
            }
            // After show() the action runs later from the listener callback, not here, so it is not
            // run twice.
            if (MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();
            } else {
                // If ad not ready, proceed normally
                performAction();
            }
        } else {
            // If no ad needed, proceed normally
            performAction();
        }
    }

    /**
     * Runs the screen-opening actions for codes 1 and 2. Codes 3 to 5 are handled directly in
     * onAnimationEnd, and any other code does nothing.
     */
    private void performAction() {
        switch (pendingAction) {
            case 1:
                startActivity(new Intent(getApplicationContext(), NewSettingsActivity.class));
                break;
            case 2:
                Intent osintent = new Intent();
                // API 16 and above accept ACTION_CHANGE_LIVE_WALLPAPER with a component extra,
                // which opens LeafFallingService's preview directly. Older versions get the
                // general live wallpaper chooser.
                if (Build.VERSION.SDK_INT > 15) {
                    osintent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // The component is built from the class literal's package and canonical name,
                    // so it tracks the service class if it is moved or renamed.
                    final String pkg = LeafFallingService.class.getPackage().getName();
                    final String cls = LeafFallingService.class.getCanonicalName();
                    osintent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg, cls));
                } else {
                    osintent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                startActivityForResult(osintent, 0);
                break;
            default:
                break;
        }
    }

    /** market: links need an app that handles them; without one the tap only shows a notice. */
    @Override
    public void startActivity(Intent intent) {
        // Every startActivity(Intent) call in this activity passes through here, including the
        // share chooser, the settings screen and the drawer links. A missing handler for any of
        // them shows the same toast instead of crashing.
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app store found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs when the shared button animation finishes, so the chosen action starts only after the
     * press effect has played. The choice comes from pendingAction, which onClick sets.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {
        Uri uri = null;
        Intent intent = null;
        switch (pendingAction) {
            case 1: // Settings - show ad before opening settings
                showAdThenPerform();
                break;
            case 2: // Wallpaper - show ad before opening wallpaper chooser
                showAdThenPerform();
                break;
            case 3: // Share
                // Share skips the ad gate.
                shareApp();
                break;
            case 4: // More Apps
                // market: links need an app that handles them; startActivity above catches their
                // absence, here and at the other market links.
                uri = Uri.parse("market://search?q=pub:Example%20Studio&hl=en");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                break;
            case 5: // Rate App
                uri = Uri.parse("market://details?id=best.live_wallpapers.lord_shiva_wallpaper_2014");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onClick(View v) {
        // Each case stores the button's code, starts the one shared Animation on that button and
        // clears it from the other four. Only the latest tapped button plays, and its animation
        // end drives onAnimationEnd. A view id not listed here does nothing.
        switch (v.getId()) {
            case R.id.settings_button:
                pendingAction = 1;
                settings_button.startAnimation(buttonsAnimation);
                wallpaper_button.clearAnimation();
                share_button.clearAnimation();
                more_button.clearAnimation();
                rate_button.clearAnimation();
                break;
            case R.id.wallpaper_button:
                pendingAction = 2;
                wallpaper_button.startAnimation(buttonsAnimation);
                settings_button.clearAnimation();
                share_button.clearAnimation();
                more_button.clearAnimation();
                rate_button.clearAnimation();
                break;
            case R.id.more_button:
                pendingAction = 4;
                more_button.startAnimation(buttonsAnimation);
                settings_button.clearAnimation();
                wallpaper_button.clearAnimation();
                share_button.clearAnimation();
                rate_button.clearAnimation();
                break;
            case R.id.rate_button:
                pendingAction = 5;
                rate_button.startAnimation(buttonsAnimation);
                settings_button.clearAnimation();
                wallpaper_button.clearAnimation();
                share_button.clearAnimation();
                more_button.clearAnimation();
                break;
            case R.id.share_button:
                pendingAction = 3;
                share_button.startAnimation(buttonsAnimation);
                settings_button.clearAnimation();
                wallpaper_button.clearAnimation();
                more_button.clearAnimation();
                rate_button.clearAnimation();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ddd);
        // half_ad holds the banner area; when offline it is set to GONE, so it takes no layout
        // space.
        RelativeLayout main = (RelativeLayout) findViewById(R.id.half_ad);
        if (!NetworkChecker.isOnline(getApplicationContext())) {
            // If is Offline
            main.setVisibility(View.GONE);
        } else {
            // If is Online
            AdManager adManager = AdManager.getInstance();
            FrameLayout adFrame = (FrameLayout) findViewById(R.id.frameLayout);
            TextView adload = (TextView) findViewById(R.id.adload);
            // A cached ad that reports ready is handed to AdManager, so it is shown without a
            // fresh load. Otherwise AdManager loads one into adFrame, with adload passed along.
            if (AdManager.cachedAd != null && AdManager.cachedAd.isReady()) {
                adManager.loadAd(getApplicationContext(), adFrame, adload, AdManager.cachedAd.getAd());
            } else {
                adManager.loadAd(getApplicationContext(), adFrame, adload);
            }
        }
        // Screen size must be read before the icon loop below, which sizes icons from screenWidth.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        buttonsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);
        // This activity listens to the one shared animation, which routes every button tap to
        // onAnimationEnd.
        buttonsAnimation.setAnimationListener(this);
        settings_button = (ImageView) findViewById(R.id.settings_button);
        wallpaper_button = (ImageView) findViewById(R.id.wallpaper_button);
        more_button = (ImageView) findViewById(R.id.more_button);
        rate_button = (ImageView) findViewById(R.id.rate_button);
        share_button = (ImageView) findViewById(R.id.share_button);
        settings_button.setOnClickListener(this);
        wallpaper_button.setOnClickListener(this);
        more_button.setOnClickListener(this);
        rate_button.setOnClickListener(this);
        share_button.setOnClickListener(this);


        // The menu icon opens the drawer panel drawerll; each drawer item below closes it again.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerll = (RelativeLayout) findViewById(R.id.drawerll);
        ImageView menu_icon = (ImageView) findViewById(R.id.navigationnn);
        menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerll);
            }
        });


        homel = (LinearLayout) findViewById(R.id.homel);
        ratel = (LinearLayout) findViewById(R.id.ratel);
        sharel = (LinearLayout) findViewById(R.id.sharel);
        morel = (LinearLayout) findViewById(R.id.morel);
        app1 = (LinearLayout) findViewById(R.id.app1);
        app2 = (LinearLayout) findViewById(R.id.app2);
        app3 = (LinearLayout) findViewById(R.id.app3);
        app4 = (LinearLayout) findViewById(R.id.app4);
        homeimg = (ImageView) findViewById(R.id.home_l);
        rateimg = (ImageView) findViewById(R.id.rate_l);
        shareimg = (ImageView) findViewById(R.id.share_l);
        moreimg = (ImageView) findViewById(R.id.more_l);
        homet = (TextView) findViewById(R.id.homet);
        ratet = (TextView) findViewById(R.id.ratet);
        sharet = (TextView) findViewById(R.id.sharet);
        moret = (TextView) findViewById(R.id.moret);

        // Home only closes the drawer.
        homel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);
            }
        });
        // Rate opens this app's store page. Unlike the rate button, it skips the press animation
        // and the ad gate.
        ratel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.lord_shiva_wallpaper_2014");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);

            }
        });
        sharel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);
                shareApp();

            }
        });
        // This item starts the store search before closing the drawer; the other items close it
        // first.
        morel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://search?q=pub:Example%20Studio&hl=en");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                drawerLayout.closeDrawer(drawerll);

            }
        });
        // The four app entries each open a store details page for a fixed package id, with the
        // same toast fallback through startActivity.
        app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.face_projector_photo_frames");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);

            }
        });
        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);

            }
        });
        app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);

            }
        });
        app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.photo_drops_live_wallpaper");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);

            }
        });

        // imgs, txts, rawimgs and colors are parallel by index. Each raw image is passed to
        // transform with screenWidth / 13 and then tinted. On a 1080-pixel-wide screen, that value
        // is 83 by integer division.
        BitmapEffects ef = new BitmapEffects();
        ImageView[] imgs = new ImageView[]{homeimg, rateimg, shareimg, moreimg};
        TextView[] txts = new TextView[]{homet, ratet, sharet, moret};
        int[] rawimgs = {R.raw.home, R.raw.rate, R.raw.share, R.raw.more};
        int[] colors = {R.color.white, R.color.white, R.color.white, R.color.white};
        for (int i = 0; i < rawimgs.length; i++) {
            Bitmap inputBitmap = BitmapLoader.load(getResources(), rawimgs[i]);
            Bitmap scaledBitmap = ef.transform(inputBitmap, screenWidth / 13);
            Bitmap outputBitmap = ef.tint(scaledBitmap, getResources().getColor(colors[i]));
            Drawable iconDrawable = new BitmapDrawable(getResources(), outputBitmap);
            imgs[i].setImageDrawable(iconDrawable);

            txts[i].setTextColor(getResources().getColor(colors[i]));
        }
        // The menu icon uses screenWidth / 20, which is 54 on a 1080-pixel screen. It is tinted
        // white and then cropped to its non-empty pixels with cropToContent.
        Bitmap scaledMenuBitmap = ef.transform(BitmapLoader.load(getResources(), R.raw.dpng), screenWidth / 20);
        Bitmap whiteMenuBitmap = ef.tint(scaledMenuBitmap, Color.WHITE);

        Drawable menuDrawable = new BitmapDrawable(getResources(), Main_Page.cropToContent(whiteMenuBitmap));
        menu_icon.setImageDrawable(menuDrawable);


    }


}
