// Stand-in for the StartApp ad SDK's entry point: there is no ad service to start.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
