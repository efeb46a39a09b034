// Stand-in for the StartApp ad SDK's Banner: an empty view that never has an ad; its listener hears so.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }
}
