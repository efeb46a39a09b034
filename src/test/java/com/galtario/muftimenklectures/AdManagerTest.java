/*
 * Checks how ads are placed when none appears. Banner containers can receive a Banner view yet
 * stay GONE, interstitial calls start no activity, and with no stored app id no banner view is
 * added at all. Each test saves its preferences before main() builds the activity. The empty data
 * tree written before each test keeps a promotion dialog from showing.
 */
package com.galtario.muftimenklectures;

import static com.galtario.muftimenklectures.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.AdNetwork.AdManager;
import com.startapp.sdk.ads.banner.Banner;

import model.CategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.DatabaseHandler;
import utils.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Before
    public void noPromo() throws Exception {
        firebase("{}");
    }

    @Test
    public void bannersWithoutAnAdStayHiddenAndInterstitialsShowNothing() {
        PreferenceHelper.saveString("startapp_appid", "2001", RuntimeEnvironment.getApplication());
        MainActivity activity = main();
        ViewGroup banner = activity.findViewById(R.id.banner_view_container);
        // A saved app id is enough for the container to receive a Banner child, yet it stays GONE.
        assertTrue(banner.getChildAt(0) instanceof Banner);
        assertEquals(View.GONE, banner.getVisibility());
        AdManager.showInterstitialAd(activity);
        AdManager.showInterOnBackPress(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAppIdOrAdsOffMeansNoBanner() {
        MainActivity activity = main();
        ViewGroup banner = activity.findViewById(R.id.banner_view_container);
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void categoryDetailBannerForAdmobIsHiddenWithoutAnAd() {
        // With the "admob" type stored, the detail screen's top container still receives a Banner
        // view, and the test pins that class and its GONE state.
        PreferenceHelper.saveString("type", "admob", RuntimeEnvironment.getApplication());
        // A category is stored first so the grid has a card at position 0 to click.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).AddtoCategory(new CategoryItem("Patience", "p.png"));
        MainActivity activity = main();
        list(openTile(activity, "Categories"), R.id.recyclerviewOnline).getChildAt(0).findViewById(R.id.cv_cat).performClick();
        idle(500);
        ViewGroup top = shown(activity).requireView().findViewById(R.id.top_banner_view_container);
        assertTrue(top.getChildAt(0) instanceof Banner);
        assertEquals(View.GONE, top.getVisibility());
    }
}
