// Stand-in for the StartApp ad SDK's interstitial: loading finds no ad, so nothing is ever shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean showAd() {
        return false;
    }

    public static void onBackPressed(Context context) {
    }
}
