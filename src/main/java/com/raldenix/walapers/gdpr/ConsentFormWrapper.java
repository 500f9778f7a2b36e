/*
 * Wraps a consent form that offers personalized and non-personalized options. It shows the form as
 * soon as it loads and reduces every outcome to one statusUpdated(isError, isPersonalized) call.
 * Exceptions thrown by load or show are reported as errors with isPersonalized false. After
 * release, callbacks from the form are ignored and loadAndShow returns without acting.
 */
package com.raldenix.walapers.gdpr;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.URL;

public class ConsentFormWrapper {
    private boolean isReleased;
    private ConsentForm consentForm;

    private ResultListener resultListener;
    /**
     * An inner class, so it reads this wrapper's consentForm and resultListener; its stopReceive
     * flag is how release silences it.
     */
    private SafelyConsentFormListener safelyConsentFormListener = new SafelyConsentFormListener();

    public ConsentFormWrapper(Context context, URL privacyUrl) {
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(safelyConsentFormListener)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
    }

    public void loadAndShow(ResultListener resultListener) {
        if (isReleased) {
            return;
        }

        this.resultListener = resultListener;

        try {
            consentForm.load();
        } catch (Throwable e) {
            // A failure thrown synchronously by load is reported at once through the listener just
            // stored.
            this.resultListener.statusUpdated(true, false);
        }
    }

    public void release() {
        resultListener = null;
        safelyConsentFormListener.stopReceiveCallback();
        isReleased = true;
    }

    public interface ResultListener {
        void statusUpdated(boolean isError, boolean isPersonalized);
    }

    private class SafelyConsentFormListener extends ConsentFormListener {

        private boolean stopReceive;

        void stopReceiveCallback() {
            stopReceive = true;
        }

        @Override
        public void onConsentFormLoaded() {
            if (stopReceive) {
                return;
            }
            try {
                consentForm.show();
            } catch (Throwable e) {
                // Routing show failures through onConsentFormError gives them the same error
                // report as a form-side error.
                onConsentFormError(" consentForm.show() hasException " + e.getMessage());
            }

        }

        @Override
        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            if (stopReceive) {
                return;
            }

            if (resultListener != null) {
                // Any status other than PERSONALIZED, including UNKNOWN, is reported as
                // non-personalized without error.
                if (consentStatus == ConsentStatus.PERSONALIZED) {
                    resultListener.statusUpdated(false, true);
                } else {
                    resultListener.statusUpdated(false, false);
                }
            }
        }

        @Override
        public void onConsentFormError(String errorDescription) {
            if (stopReceive) {
                return;
            }

            if (resultListener != null) {
                resultListener.statusUpdated(true, false);
            }
        }
    }
}
