/*
 * Runs two helper actions on a bare, set-up Activity. moreApp must start an intent whose data is
 * the developer store page, and showToast must post exactly the given text.
 */
package com.galtario.muftimenklectures;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galtario.muftimenklectures.AdNetwork.AppActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {
    @Test
    public void moreAppsOpensTheDeveloperPageAndToastShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppActions.moreApp(activity);
        // getNextStartedActivity returns the intent that moreApp started, without launching
        // anything.
        assertEquals("https://play.google.com/store/apps/developer?id=Galtario", shadowOf(activity).getNextStartedActivity().getDataString());
        AppActions.showToast(activity, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
