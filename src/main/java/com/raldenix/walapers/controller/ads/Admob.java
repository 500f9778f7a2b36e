/*
 * Sets up AdMob banner and interstitial ads for one activity, using a single AdRequest that the
 * constructor builds once as personalized or non-personalized. The banner is placed in the
 * activity's adView_container frame. Both ad types retry after a failed load through a delayed
 * handler post. The interstitial loads its next ad whenever one closes. A show requested before an
 * interstitial is ready is saved as a flag in default shared preferences, and the next successful
 * load clears the flag and shows the ad.
 */
package com.raldenix.walapers.controller.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.raldenix.scary_wallpaper.R;

public class Admob {

    /**
     * Key for the pending-show flag. Because it lives in shared preferences, a request that no
     * load has served yet survives this object and is honoured by the next successful interstitial
     * load.
     */
    private static final String PREF_KEY = "SHOW_INTERSITIAL_AFTER_LOAD";

    private Activity activity;

    AdView mAdView;
    InterstitialAd mInterstitialAd;

    /**
     * Bound to the looper of the thread that constructs this object, so the retry runnables run on
     * that thread.
     */
    private Handler handler = new Handler();

    private AdRequest adRequest;

    public Admob(Activity activity, String AdMobAppId, boolean isPersonalized) {
        this.activity = activity;
        // Runs before any load, so adRequest is set by the time initBaner or initInter pass it to
        // loadAd.
        initRequest(isPersonalized);
        MobileAds.initialize(activity, AdMobAppId);
    }

    private void initRequest(boolean isPersonalized) {
        if (isPersonalized) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // The non-personalized path attaches this extras bundle for the AdMob adapter; the
            // personalized path sends a plain request.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
    }

    public void initBaner(String adUnitId) {
        mAdView = new AdView(activity);
        // The activity's layout must contain adView_container. The banner spans its width and
        // wraps its height.
        FrameLayout frameLayout = activity.findViewById(R.id.adView_container);
        frameLayout.addView(mAdView);

        mAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Example: a no-fill error waits 10000 ms before loading again, and any other
                // error waits 1000 ms. Each failure posts another retry, with no limit on their
                // number.
                int timeout = i == AdRequest.ERROR_CODE_NO_FILL ? 10000 : 1000;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.loadAd(adRequest);
                    }
                }, timeout);
            }
        });
        mAdView.loadAd(adRequest);
    }

    public void initInter(String adUnitId) {
        // Create an ad.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(adUnitId);

        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next ad as soon as one closes, so a later showIntersitial
                // finds one ready.
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                boolean needShow = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PREF_KEY, false);
                if (needShow) {
                    // Clears the flag before showing, so one pending request leads to exactly one
                    // show.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(PREF_KEY, false).apply();
                    showIntersitial();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                int timeout = i == AdRequest.ERROR_CODE_NO_FILL ? 10000 : 1000;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(adRequest);
                    }
                }, timeout);
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    void showIntersitial() {
        // If no ad is ready, the request is recorded instead and onAdLoaded shows the ad once a
        // load succeeds.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(PREF_KEY, true).apply();
        }
    }
}
