/*
 * Runs once at launch to set up the shared interstitial state, then hands over to Main_Page and
 * closes itself. The ad, its counter and its timer are static, so the screens opened later read
 * and reset the same objects. This activity only creates them and does not start the timer.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: prepares the interstitial ad and the timer between ads, then opens Main_Page.
 */
public class MainActivity1 extends Activity {

    public static InterstitialAd interstitialAd;
    /** Interstitials shown since the timer last ran out. */
    public static int adCount = 0;
    /** Started after each interstitial; at its end the next Settings or wallpaper tap is due an ad. */
    public static CountDownTimer adTimer;
    public static boolean skipFirstAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the application context because this activity finishes right away while the
        // static ad stays in use.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());
        adTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                adCount = 0;
            }
        };
        startActivity(new Intent(this, Main_Page.class));
        finish();
    }
}
