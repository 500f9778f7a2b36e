// Stand-in for the Google Mobile Ads AdMob adapter (the ad service is not served here): only the class
// is used, as the key of the network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
