/*
 * Reads the ad unit ids, the publisher id, the policy URL, the interstitial counters and the grid
 * column count once from string and integer resources into final fields. It implements
 * Serializable.
 */
package com.raldenix.walapers.model;

import android.content.Context;

import com.raldenix.scary_wallpaper.R;

import java.io.Serializable;

public class Settings implements Serializable {

    public final String admob_app_id;
    public final String admob_publisher_id;
    public final String admob_baner_id;
    public final String admob_interstitial_id;
    public final String policyUrl;

    /**
     * Lowest value of the tryShowInter call counter at which an interstitial may be shown.
     */
    public final int first_show_intersitial;
    /**
     * Interstitials show only on calls whose count is a multiple of this value.
     */
    public final int interstitial_frequency;
    public final int columns;

    public Settings(Context context) {
        admob_app_id = context.getString(R.string.admob_app_id);
        admob_publisher_id = context.getString(R.string.admob_publisher_id);
        admob_baner_id = context.getString(R.string.admob_baner_id);
        admob_interstitial_id = context.getString(R.string.admob_interstitial_id);
        first_show_intersitial = context.getResources().getInteger(R.integer.first_show_intersitial);
        interstitial_frequency = context.getResources().getInteger(R.integer.interstitial_frequency);
        columns = context.getResources().getInteger(R.integer.columns);
        policyUrl = context.getString(R.string.policyUrl);
    }

}
