/*
 * Decides whether ads may be personalized. The constructor requests the publisher's consent status
 * and arms a 2500 ms timeout; the first of update, failure or timeout wins and the rest are
 * ignored. Outside the EEA the result is personalized. Inside it, a PERSONALIZED or
 * NON_PERSONALIZED status is used directly and UNKNOWN shows the consent form. Errors and the
 * timeout fall back to the value last saved under policy_accepted. isReady becomes true once a
 * result is stored, and callers read it together with isPersonalized. release cancels the timeout
 * and stops all callbacks.
 */
package com.raldenix.walapers.gdpr;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.raldenix.walapers.model.Settings;

import java.net.MalformedURLException;
import java.net.URL;

public class GDPRManager {
    private Handler handler = new Handler();

    private boolean isPersonalizedLast;

    private ConsentFormWrapper consentForm;
    private ConsentUpdateListener consentUpdateListener;

    private Context context;
    private boolean isReady;
    private boolean isPersonalized;

    public GDPRManager(Context context, Settings settings) {
        this.context = context;
        // The choice saved by an earlier run, or false when none is saved; used whenever a fresh
        // answer cannot be obtained.
        isPersonalizedLast = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("policy_accepted", false);

        URL url = null;
        try {
            url = new URL(settings.policyUrl);
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentFormWrapper(context, url);

        String[] publisherIds = {settings.admob_publisher_id};

        // Check status
        consentUpdateListener = new ConsentUpdateListener(2500);
        ConsentInformation.getInstance(context).requestConsentInfoUpdate(publisherIds, consentUpdateListener);
    }

    public void release() {
        // Removes the pending timeout so it cannot fire after release.
        handler.removeCallbacksAndMessages(null);
        consentForm.release();
        consentUpdateListener.stopReceiveCallbacks();
        context = null;
    }

    public boolean isInEeaOrUnknown() {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    public boolean isPersonalized() {
        return isPersonalized;
    }

    public boolean isReady() {
        return isReady;
    }

    private void notifyStatusUpdated(boolean isPersonalized) {
        isReady = true;
        this.isPersonalized = isPersonalized;
        // Saving here makes this result the fallback for a later run's error or timeout.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("policy_accepted", isPersonalized).apply();

    }

    public void loadAndShowForm() {
        consentForm.loadAndShow((isError, isPersonalized) -> {
            if (isError) {
                // On a form error the previously saved choice stays in force.
                notifyStatusUpdated(isPersonalizedLast);
            } else {
                notifyStatusUpdated(isPersonalized);
            }
        });
    }

    private class ConsentUpdateListener implements ConsentInfoUpdateListener {
        private boolean stopReceive;

        public ConsentUpdateListener(long timeout) {
            handler.postDelayed(this::onTimeout, timeout);
        }

        public void stopReceiveCallbacks() {
            stopReceive = true;
        }

        private void onTimeout() {
            if (stopReceive) {
                return;
            }
            onFailedToUpdateConsentInfo("timeout");
        }

        @Override
        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            if (stopReceive) {
                return;
            }
            // Setting the flag here turns the later timeout into a no-op.
            stopReceive = true;

            // User's consent status successfully updated.
            if (isInEeaOrUnknown()) {
                if (consentStatus == ConsentStatus.PERSONALIZED) {
                    notifyStatusUpdated(true);
                }
                if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    notifyStatusUpdated(false);
                }
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    // For UNKNOWN, isReady stays false until the form reports a result.
                    loadAndShowForm();
                }
            } else {
                // Outside the EEA, personalized ads are chosen without showing the form.
                notifyStatusUpdated(true);
            }
        }

        @Override
        public void onFailedToUpdateConsentInfo(String errorDescription) {
            if (stopReceive) {
                return;
            }
            stopReceive = true;

            Log.e("MY", "onFailedToUpdateConsentInfo = " + errorDescription);
            notifyStatusUpdated(isPersonalizedLast);
        }
    }
}
