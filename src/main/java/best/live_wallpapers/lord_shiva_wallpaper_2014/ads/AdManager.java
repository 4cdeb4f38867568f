/*
 * Holds one banner across home screens. The three-argument loadAd starts a request. When the
 * banner loads, its listener marks the wrapper ready, stores it in the static cachedAd and passes
 * the view to the four-argument loadAd, which puts it in the frame. A later screen can call that
 * second method with cachedAd's view directly, without a new request.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the home screen's banner and keeps the loaded one, so that the next home screen shows it
 * without a new request.
 */
public class AdManager {

    private static AdManager instance;
    /** The last banner that loaded, or null before one has. */
    public static CachedAd cachedAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static class CachedAd {
        private final AdView ad;
        private boolean ready;

        CachedAd(AdView ad) {
            this.ad = ad;
        }

        public boolean isReady() {
            return ready;
        }

        public AdView getAd() {
            return ad;
        }
    }

    /** Requests a new banner; once it has loaded it is shown in frame and cached. */
    public void loadAd(final Context context, final FrameLayout frame, final TextView adload) {
        final AdView adView = new AdView(context);
        final CachedAd loading = new CachedAd(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loading.ready = true;
                cachedAd = loading;
                // If the view reports another load while already in this frame, this call removes
                // it and adds it back to the same frame instead of throwing.
                loadAd(context, frame, adload, adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Shows a banner that has already loaded, moving it from the screen that showed it before. */
    public void loadAd(Context context, FrameLayout frame, TextView adload, AdView ad) {
        // A view can have only one parent, so addView would throw while the banner still sits in
        // an earlier screen's frame.
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        frame.addView(ad);
        adload.setVisibility(View.GONE);
    }
}
