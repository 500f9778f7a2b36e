// Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not served here): loads on the next
// turn of the main thread; the ad is a plain Dialog holding a coloured block, and once shown it must be
// loaded again.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InterstitialAd {
    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows even when not loaded; the SDK shows nothing until a load completes.
     */
    public void show() {
        loaded = false;
        Dialog dialog = new Dialog(context);
        View ad = new View(context);
        ad.setBackgroundColor(0xFFD81B60);
        dialog.setContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (250 * context.getResources().getDisplayMetrics().density)));
        dialog.setOnDismissListener(d -> adListener.onAdClosed());
        dialog.show();
    }
}
