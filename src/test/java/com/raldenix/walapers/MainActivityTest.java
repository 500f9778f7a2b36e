/*
 * Runs MainActivity under Robolectric with the stubbed ad and consent classes, driving the paused
 * main looper by hand. start builds an activity and idles, choose clicks a button on the latest
 * dialog, tap clicks the first grid cell, and idle advances the looper clock. Consent and
 * interstitial dialogs are read from ShadowDialog. The last AdRequest is pulled out of
 * AdsManager's private static admob field by reflection.
 */
package com.raldenix.walapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldenix.scary_wallpaper.R;
import com.raldenix.walapers.controller.ads.Admob;
import com.raldenix.walapers.controller.ads.AdsManager;
import com.raldenix.walapers.model.Settings;
import com.raldenix.walapers.view.WallpaperSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void settingsReadTheAppResources() {
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        assertEquals("ca-app-pub-3940256099942544~3347511713", settings.admob_app_id);
        assertEquals("pub-3940256099942544", settings.admob_publisher_id);
        assertEquals("ca-app-pub-3940256099942544/6300978111", settings.admob_baner_id);
        assertEquals("ca-app-pub-3940256099942544/1033173712", settings.admob_interstitial_id);
        assertEquals("https://example.com/privacy", settings.policyUrl);
        // The interstitial test below depends on these two numbers, first 3 and frequency 2.
        assertEquals(3, settings.first_show_intersitial);
        assertEquals(2, settings.interstitial_frequency);
        assertEquals(2, settings.columns);
    }

    @Test
    public void startShowsTheGridThenTheConsentFormAndAfterAChoiceTheBanner() throws Exception {
        MainActivity activity = start().get();
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(2, grid.getNumColumns());
        assertEquals(4, grid.getChildCount());
        // Drawables can arrive later, so the loop sleeps 50 ms of real time and idles the looper,
        // up to 100 rounds, until the fourth cell has one.
        for (int i = 0; i < 100 && ((WallpaperSmall) grid.getChildAt(3)).getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            WallpaperSmall wallpaper = (WallpaperSmall) grid.getChildAt(i);
            assertTrue(wallpaper.getWidth() > 0);
            assertEquals(wallpaper.getWidth(), wallpaper.getHeight());
            assertNotNull(wallpaper.getDrawable());
        }

        FrameLayout container = activity.findViewById(R.id.adView_container);
        // No banner exists before a consent choice, because AdsManager.init waits for GDPRManager
        // to be ready.
        assertEquals(0, container.getChildCount());
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(grid.getHeight() > container.getHeight());
        // A non-personalized choice must put npa with value 1 in the AdMob adapter extras and save
        // policy_accepted as false.
        assertEquals("1", adRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("policy_accepted", true));
    }

    @Test
    public void consentIsAskedOnceAndNoAnswerReachesADestroyedActivity() throws Exception {
        // An activity destroyed right after create must never show the consent dialog, since
        // onDestroy removed the poll and released GDPRManager.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        start();
        choose(DialogInterface.BUTTON_POSITIVE);
        // After a personalized choice the request carries no AdMob extras bundle at all.
        assertNull(adRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        MainActivity again = start().get();
        // The second start reuses the saved choice: only one dialog was ever shown, yet the banner
        // appears.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(((FrameLayout) again.findViewById(R.id.adView_container)).getChildAt(0) instanceof AdView);
        assertNull(adRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void bannerRetriesAfterTenSecondsOnNoFillElseAfterOne() {
        MainActivity activity = start().get();
        choose(DialogInterface.BUTTON_POSITIVE);
        idle(3);
        AdView adView = (AdView) ((FrameLayout) activity.findViewById(R.id.adView_container)).getChildAt(0);

        // The banner listener is driven by hand: a no-fill error must schedule the next task 10 s
        // ahead, and any other code 1 s ahead.
        adView.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(10000, nextTaskInMillis());
        // Ten seconds let the scheduled retry run before the second failure is sent.
        idle(10);
        adView.getAdListener().onAdFailedToLoad(0);
        assertEquals(1000, nextTaskInMillis());
    }

    @Test
    public void interstitialShowsWhereTheCountHasReachedTheFirstAndIsAMultipleOfTheFrequency() {
        GridView grid = start().get().findViewById(R.id.grid);
        choose(DialogInterface.BUTTON_POSITIVE);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Taps 1 to 3 show nothing; tap 3 has reached first 3 but is odd. Tap 4 shows one
        // interstitial, since 4 is at least 3 and 4 % 2 == 0.
        for (int tap = 1; tap <= 4; tap++) {
            tap(grid);
            assertEquals(tap == 4 ? dialogs + 1 : dialogs, ShadowDialog.getShownDialogs().size());
        }
        // asked for again before the reload has come: shown as soon as it loads
        tap(grid);
        // Tap 6 qualifies, but the ad shown at tap 4 is left unloaded after show, so nothing new
        // appears yet.
        tap(grid);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // Dismissing fires onAdClosed. After idling, the ad loads again and the pending request
        // from tap 6 is shown.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());

        // the count is kept across starts
        grid = start().get().findViewById(R.id.grid);
        // Tap 7 is odd, so nothing shows. Tap 8 shows only if the count of 6 survived the restart.
        tap(grid);
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        tap(grid);
        assertEquals(dialogs + 3, ShadowDialog.getShownDialogs().size());
    }

    private static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start, resume and visible. idle then runs the
        // posted consent work and the poll.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static void choose(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void tap(GridView grid) {
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
    }

    private static void idle() {
        idle(1);
    }

    private static void idle(int seconds) {
        // Advances the paused looper clock by the given seconds and runs every task that falls due
        // in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long nextTaskInMillis() {
        // Delay of the next queued main-looper task, measured from the current uptime.
        return shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    private static AdRequest adRequest() throws Exception {
        // Reads the private static AdsManager.admob and its adRequest field, so renaming either
        // field breaks these tests.
        Field admob = AdsManager.class.getDeclaredField("admob");
        Field adRequest = Admob.class.getDeclaredField("adRequest");
        admob.setAccessible(true);
        adRequest.setAccessible(true);
        return (AdRequest) adRequest.get(admob.get(null));
    }
}
