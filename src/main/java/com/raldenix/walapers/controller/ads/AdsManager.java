/*
 * Static entry point that builds one Admob from Settings and starts only the ad types whose unit
 * id is non-empty. It limits interstitials with a call counter kept in default shared preferences
 * across runs. tryShowInter does nothing until init has run.
 */
package com.raldenix.walapers.controller.ads;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raldenix.walapers.model.Settings;

public class AdsManager {


    public static Settings settings;
    private static final String PREF_TRY_SHOW_COUNT = "PREF_TRY_SHOW_COUNT";
    private static int tryShowCount;
    private static Admob admob;

    public static void init(Activity activity, Settings settings, boolean isPersonalized) {
        AdsManager.settings = settings;
        admob = new Admob(activity, settings.admob_app_id, isPersonalized);

        if (settings.admob_baner_id != null && settings.admob_baner_id.length() > 0) {
            admob.initBaner(settings.admob_baner_id);
        }
        if (settings.admob_interstitial_id != null && settings.admob_interstitial_id.length() > 0) {
            admob.initInter(settings.admob_interstitial_id);
        }
        tryShowCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt(PREF_TRY_SHOW_COUNT, 0);
    }

    public static void tryShowInter(Context context) {
        if (admob == null) {
            return;
        }
        Log.e("MY", "" + tryShowCount);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_TRY_SHOW_COUNT, ++tryShowCount).apply();
        // The counter is incremented and saved before this check. Example: with
        // first_show_intersitial 3 and interstitial_frequency 2, calls 4, 6 and 8 show an ad, and
        // call 3 does not because 3 % 2 is 1.
        if (settings.first_show_intersitial <= tryShowCount && tryShowCount % settings.interstitial_frequency == 0) {
            admob.showIntersitial();
        }
    }


}
