// Stand-in for the StartApp ad SDK's BannerListener (ads are not rebuilt here: no banner ever has an ad).
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
