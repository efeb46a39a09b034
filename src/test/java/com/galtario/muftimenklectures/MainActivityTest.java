/*
 * Drives MainActivity through its home tiles, drawer menu, back key, theme switch, promotion
 * dialog and update notice. It checks titles, started intents, toasts and stored preferences. Each
 * test stores rows or preferences before main() builds the activity. The Before step writes an
 * empty data tree. The After step puts back static settings that some tests change, because those
 * outlive a single test and would leak into later ones.
 */
package com.galtario.muftimenklectures;

import static com.galtario.muftimenklectures.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Fragments.*;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Arrays;

import model.PlaylistItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.DatabaseHandler;
import utils.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void noPromo() throws Exception {
        firebase("{}");
    }

    @After
    public void reset() {
        // Update state, default night mode and the store flag are static, so after every test they
        // return to these defaults, whatever the test changed.
        w7.b_2.setUpdate(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        e8.i_2.setPlayStore(false);
    }

    @Test
    public void homeTilesOpenEachSectionAndTheTopListShowsTheMostPlayedFirst() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Three rows share one category, and play counts are saved under each file path: Two has
        // 5, Three has 2, One has none. The top list must order them Two, Three, One, most played
        // first, with the unsaved count last.
        for (String title : new String[]{"One", "Two", "Three"}) {
            db.AddtoPlaylist(new PlaylistItem("http://x/" + title, title, "Cat", "img"));
        }
        PreferenceHelper.saveInteger("http://x/Two", 5, RuntimeEnvironment.getApplication());
        PreferenceHelper.saveInteger("http://x/Three", 2, RuntimeEnvironment.getApplication());
        MainActivity activity = main();

        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Two", "Three", "One"), titles(list(shown(activity), R.id.rv_top_list)));
        // Each pair maps a tile title to the fragment class it opens. Every tile must also set the
        // toolbar title to its text, and Back must return to HomeFragment.
        Object[][] tiles = {{"Mufti Menk Lectures", PlaylistFragment.class}, {"Categories", CategoryFragment.class},
                {"Latest", LatestFragment.class}, {"History", HistoryFragment.class}, {"Favorite", FavoriteFragment.class},
                {"Settings", SettingsFragment.class}, {"More Apps", FragmentAppList.class}};
        for (Object[] tile : tiles) {
            assertEquals(tile[1], openTile(activity, (String) tile[0]).getClass());
            assertEquals(tile[0], activity.getSupportActionBar().getTitle());
            activity.onBackPressed();
            idle(500);
            assertTrue(shown(activity) instanceof HomeFragment);
        }
    }

    @Test
    public void emptyTopListShowsItsNotice() {
        MainActivity activity = main();
        // With an empty database, the home screen shows its empty-list notice.
        assertEquals(View.VISIBLE, shown(activity).requireView().findViewById(R.id.dialog_no_category).getVisibility());
    }

    /**
     * Opens the drawer, lets its animation finish, then fires the menu item;
     * performIdentifierAction returns true only when the item was handled. Finally it asserts that
     * the drawer closed again.
     */
    private static void drawerItem(MainActivity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItems() {
        MainActivity activity = main();
        openTile(activity, "Latest");
        // From Latest, the Home item clears the back stack rather than pushing another home
        // screen.
        drawerItem(activity, R.id.nav_home);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(activity) instanceof HomeFragment);

        drawerItem(activity, R.id.nav_rate);
        // With the store flag left false, the review request fails; idling 100 ms lets its failure
        // toast post.
        idle(100);
        assertEquals("In-App Request Failed", ShadowToast.getTextOfLatestToast());

        drawerItem(activity, R.id.nav_share);
        // Share starts a chooser, and the ACTION_SEND it wraps carries text ending in the app's
        // store details path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.galtario.muftimenklectures"));

        drawerItem(activity, R.id.nav_send);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("support@galtario.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        drawerItem(activity, R.id.nav_police);
        assertEquals("https://galtario.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithThePlayStoreCompletesTheReview() {
        // With the store flag on, Rate starts the review wrapper activity. Building that activity
        // from the same intent finishes the flow, and the thank-you toast appears.
        e8.i_2.setPlayStore(true);
        MainActivity activity = main();
        drawerItem(activity, R.id.nav_rate);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), review.getComponent().getClassName());
        Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, review).setup();
        idle(100);
        assertEquals("Review Completed, Thank You!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeItemTogglesNightMode() {
        MainActivity activity = main();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Each press flips the mode. From the default, the first press gives night mode YES, saves
        // uiMode true and titles the item Dark Mode; the second gives NO, false and Light Mode.
        nav.getMenu().performIdentifierAction(R.id.nav_theme, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(PreferenceHelper.getBoolean("uiMode", activity));
        assertEquals("Dark Mode", nav.getMenu().findItem(R.id.nav_theme).getTitle());
        nav.getMenu().performIdentifierAction(R.id.nav_theme, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(PreferenceHelper.getBoolean("uiMode", activity));
        assertEquals("Light Mode", nav.getMenu().findItem(R.id.nav_theme).getTitle());
    }

    @Test
    public void backClosesTheDrawerThenPopsThenAsksForARating() {
        MainActivity activity = main();
        openTile(activity, "Categories");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // The first Back only closes the open drawer; the Categories entry stays on the back
        // stack.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The second Back pops to Home and must not ask for a rating.
        activity.onBackPressed();
        idle(500);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowDialog.getLatestDialog());

        // Back on Home with an empty stack shows the rating dialog. Submitting opens the market
        // page, and closing dismisses the dialog and finishes the activity.
        activity.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals("Do you like this app? Please rate us.", ((TextView) rating.findViewById(R.id.message_dialog)).getText());
        rating.findViewById(R.id.iv_submit).performClick();
        assertEquals("market://details?id=com.galtario.muftimenklectures", shadowOf(activity).getNextStartedActivity().getDataString());
        rating.findViewById(R.id.close_dialog).performClick();
        assertFalse(rating.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promoDialogShowsANewPromotionOnceAdsPromoIsOn() throws Exception {
        // The promotion carries dataID 3. On the first start adPromo is unset, so no dialog shows
        // even though a promotion exists.
        firebase("{'serverpromo': {'dataID': 3, 'dataTitle': 'Our Quran app', 'dataIMG': 'http://127.0.0.1:9/q.png', 'dataURL': 'https://example.org/quran'}}");
        MainActivity activity = main();
        assertNull("adPromo is off", ShadowDialog.getLatestDialog());

        // With adPromo on, a fresh activity shows the promotion. Install opens its URL, and
        // closing stores 3 under "promo".
        PreferenceHelper.saveBoolean("adPromo", true, activity);
        activity = main();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Our Quran app", ((TextView) promo.findViewById(R.id.message_promo)).getText());
        promo.findViewById(R.id.installNow).performClick();
        assertEquals("https://example.org/quran", shadowOf(activity).getNextStartedActivity().getDataString());
        promo.findViewById(R.id.close_dialog).performClick();
        assertEquals(3, PreferenceHelper.getInteger("promo", activity));

        // reset() clears the last dialog, so null afterwards means this third start showed none:
        // the stored id 3 equals dataID 3, so the promotion counts as seen.
        ShadowDialog.reset();
        main();
        assertNull("already seen", ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadedUpdateOffersInstall() {
        View none = main().getWindow().getDecorView();
        assertNull(find(none, "New app is ready!"));

        // A DOWNLOADED install status makes a new activity show the ready notice, and its Install
        // button moves the status to INSTALLED.
        w7.b_2.setUpdate(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.DOWNLOADED);
        View decor = main().getWindow().getDecorView();
        assertNotNull(find(decor, "New app is ready!"));
        find(decor, "Install").performClick();
        assertEquals(InstallStatus.INSTALLED, w7.b_2.installStatus());
    }
}
