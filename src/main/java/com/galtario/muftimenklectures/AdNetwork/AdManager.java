/*
 * Ads show only when the switch under AdConfig.STATUS_AD is on (a missing key counts as on) and a
 * StartApp app id is stored, and every public method except showInterstitialAd checks this through
 * adsOn. initialAds passes the stored id to StartAppSDK.init. Banners go into a container view
 * from the activity's layout. One static interstitial is shared by all activities:
 * loadInterstitialAd fills it and showInterstitialAd uses it.
 */
package com.galtario.muftimenklectures.AdNetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.galtario.muftimenklectures.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import utils.PreferenceHelper;

// Ads through the StartApp SDK, with the app id that the splash stored from the lecture list.
public final class AdManager {
    /**
     * Stays null until loadInterstitialAd runs with ads on; a later load from any activity
     * replaces the earlier ad.
     */
    static StartAppAd interstitialAd;

    /**
     * getString returns an empty string for a missing key, so with no stored app id there are no
     * ads even when the switch is on.
     */
    static boolean adsOn(Context context) {
        return PreferenceHelper.getBooleanAds(AdConfig.STATUS_AD, context)
                && !TextUtils.isEmpty(PreferenceHelper.getString("startapp_appid", context));
    }

    public static void initialAds(Activity activity) {
        if (adsOn(activity)) {
            StartAppSDK.init(activity, PreferenceHelper.getString("startapp_appid", activity), false);
        }
    }

    public static void loadBannerAd(Activity activity) {
        loadBanner(activity, R.id.banner_view_container);
    }

    public static void loadBannerAdTop(Activity activity) {
        loadBanner(activity, R.id.top_banner_view_container);
    }

    // The container stays hidden until a banner has an ad.
    private static void loadBanner(Activity activity, int containerId) {
        // The activity's layout must contain this id; otherwise findViewById gives null and the
        // next line throws.
        RelativeLayout container = activity.findViewById(containerId);
        // Hidden before the check, so with ads off the empty container takes no space at all.
        container.setVisibility(View.GONE);
        if (adsOn(activity)) {
            container.addView(new Banner(activity, new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    container.setVisibility(View.GONE);
                }

                @Override
                public void onImpression(View view) {
                }

                @Override
                public void onClick(View view) {
                }
            }));
        }
    }

    public static void loadInterstitialAd(Activity activity) {
        if (adsOn(activity)) {
            interstitialAd = new StartAppAd(activity);
            interstitialAd.loadAd();
        }
    }

    public static void showInterstitialAd(Activity activity) {
        // No adsOn check here, so an ad loaded before ads were turned off is still shown; nothing
        // happens if no load has run.
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    public static void showInterOnBackPress(Activity activity) {
        if (adsOn(activity)) {
            StartAppAd.onBackPressed(activity);
        }
    }
}
