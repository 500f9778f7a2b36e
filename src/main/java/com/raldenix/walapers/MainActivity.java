/*
 * Shows the wallpaper strings from the resources as a grid of WallpaperSmall views, using the
 * column count from Settings. Each tap on a cell asks AdsManager to try an interstitial. Ads are
 * set up only after GDPRManager reports ready: a main-thread Runnable polls it every 100 ms, then
 * passes the consent outcome to AdsManager.init. onDestroy drops the pending poll and releases the
 * consent manager.
 */
package com.raldenix.walapers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.raldenix.scary_wallpaper.R;
import com.raldenix.walapers.controller.ads.AdsManager;
import com.raldenix.walapers.gdpr.GDPRManager;
import com.raldenix.walapers.model.Settings;
import com.raldenix.walapers.model.Wallpaper;
import com.raldenix.walapers.view.WallpaperSmall;

public class MainActivity extends Activity {
    private Handler handler = new Handler();

    private GDPRManager gdprManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Settings settings = new Settings(this);

        GridView grid = findViewById(R.id.grid);
        grid.setNumColumns(settings.columns);
        // The layout id 0 is never inflated because getView is overridden, so the adapter only
        // supplies the string array items.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, getResources().getStringArray(R.array.wallpapers)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh view is built for every position and convertView is never reused.
                WallpaperSmall wallpaperSmall = new WallpaperSmall(getContext());
                wallpaperSmall.setWallpaper(new Wallpaper(getItem(position)));
                return wallpaperSmall;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> AdsManager.tryShowInter(this));

        // ads start once the consent step has decided whether they may be personalized
        gdprManager = new GDPRManager(this, settings);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gdprManager.isReady()) {
                    AdsManager.init(MainActivity.this, settings, gdprManager.isPersonalized());
                } else {
                    // Re-posts this same Runnable, so the poll keeps going until consent is ready
                    // or onDestroy removes it.
                    handler.postDelayed(this, 100);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null token removes every callback, so a pending poll can never call AdsManager.init
        // for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        gdprManager.release();
        super.onDestroy();
    }
}
