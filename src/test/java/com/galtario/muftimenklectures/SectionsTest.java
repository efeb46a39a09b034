/*
 * Opens each section from the home tiles and checks what it shows: the bundled playlist with
 * search and favourites, and the category grid with search, images and the offline notice. It also
 * covers a category's detail, Latest, History, Favorites, Settings and More Apps. Each test stores
 * rows and preferences through DatabaseHandler and PreferenceHelper before main() builds the
 * activity. Rows are then read with list(), row() and titles(). Searches go through the toolbar's
 * SearchView and wait with until() for the adapter count, since the filtered result may arrive
 * after setQuery returns.
 */
package com.galtario.muftimenklectures;

import static com.galtario.muftimenklectures.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Activity.PlayerActivity;
import com.galtario.muftimenklectures.Fragments.CategoryDetailFragment;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import config.AppConfig;
import model.CategoryItem;
import model.PlaylistItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.DatabaseHandler;
import utils.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);

    @Before
    public void noPromo() throws Exception {
        firebase("{}");
    }

    private static void type(MainActivity activity, String query) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The action view is expanded before the query is set; false applies the text without
        // submitting it.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    private static void search(MainActivity activity, RecyclerView list, String query, int expected) {
        type(activity, query);
        // The adapter count is checked, not the laid-out children, so no new layout is needed to
        // pass; the wait fails after the 15 s limit of until().
        until(() -> list.getAdapter().getItemCount() == expected, "search for " + query);
    }

    private static View row(RecyclerView list, int id, String text) {
        // Only laid-out children are searched, and the first whose given TextView matches wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static int visibility(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id).getVisibility();
    }

    @Test
    public void playlistFromAssetsSearchAndFavourite() {
        MainActivity activity = main();
        Fragment playlist = openTile(activity, "Mufti Menk Lectures");
        RecyclerView list = list(playlist, R.id.recyclerview);
        assertEquals(Arrays.asList("Patience-in-Hardship", "The-Power-of-Dua", "Gratitude"), titles(list));
        // Matching ignores case, so "dua" finds The-Power-of-Dua; the empty query restores all
        // three rows.
        search(activity, list, "dua", 1);
        search(activity, list, "zzz", 0);
        search(activity, list, "", 3);

        // The list is laid out again after searching so that the row views match the restored
        // items.
        list = list(playlist, R.id.recyclerview);
        View favourite = row(list, R.id.text, "Gratitude").findViewById(R.id.btn_fav);
        favourite.performClick();
        // Favouriting from the list stores the same "Favorite Featured" description as the player
        // does, and a second click removes it.
        assertEquals("Favorite Featured", db.getSingleFavorite("lecture3.mp3").get(0).getDescription());
        favourite.performClick();
        assertTrue(db.getSingleFavorite("lecture3.mp3").isEmpty());
    }

    @Test
    public void categoriesGridSearchAndOpen() {
        db.AddtoCategory(new CategoryItem("Patience", "p.png"));
        db.AddtoCategory(new CategoryItem("Family", "f.png"));
        MainActivity activity = main();
        Fragment categories = openTile(activity, "Categories");
        RecyclerView grid = list(categories, R.id.recyclerviewOnline);
        assertEquals(2, grid.getAdapter().getItemCount());
        search(activity, grid, "fam", 1);
        grid = list(categories, R.id.recyclerviewOnline);
        row(grid, R.id.tv_cat, "Family").findViewById(R.id.cv_cat).performClick();
        idle(500);
        assertTrue(shown(activity) instanceof CategoryDetailFragment);
        assertEquals("Family", activity.getSupportActionBar().getTitle());
        // The back stack holds two entries here: Categories and the detail opened from it.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        // With no active network, returning to Categories shows the connection error. Typing into
        // the search afterwards must not throw, and nothing further is checked.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        idle(500);
        assertEquals(View.VISIBLE, visibility(shown(activity), R.id.dialog_error_con));
        type(activity, "fam");
    }

    @Test
    public void categoryCardsLoadTheirImageOrKeepThePlaceholder() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        // The decoded bytes are served as image/png at /p.png. /missing.png has no context, so its
        // load fails.
        try (LocalServer server = new LocalServer(0).serve("/p.png", png, "image/png")) {
            db.AddtoCategory(new CategoryItem("Patience", server.url("/p.png")));
            db.AddtoCategory(new CategoryItem("Family", server.url("/missing.png")));
            RecyclerView grid = list(openTile(main(), "Categories"), R.id.recyclerviewOnline);
            ImageView loaded = row(grid, R.id.tv_cat, "Patience").findViewById(R.id.img_cat);
            ImageView missing = row(grid, R.id.tv_cat, "Family").findViewById(R.id.img_cat);
            // Picasso loads on its own threads, so the wait uses until(); the failed card keeps
            // its placeholder resource.
            until(() -> loaded.getDrawable() instanceof BitmapDrawable, "the category image");
            idle(500);
            assertEquals(R.drawable.ic_account_circle_black_24dp, shadowOf(missing.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void categoriesEmptyOrOffline() {
        Fragment categories = openTile(main(), "Categories");
        assertEquals(View.VISIBLE, visibility(categories, R.id.dialog_no_category));
        // With no categories, the empty notice shows and jsVersion is stored as 1.
        assertEquals(1, PreferenceHelper.getInteger("jsVersion", context));

        // The second main() keeps this test's stored data; only the network is gone, and the grid
        // shows the connection error instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        categories = openTile(main(), "Categories");
        assertEquals(View.VISIBLE, visibility(categories, R.id.dialog_error_con));
    }

    @Test
    public void categoryDetailListsItsLecturesAndTheLastPlayed() {
        db.AddtoCategory(new CategoryItem("Patience", "p.png"));
        // Rows of another category are left out: only A and B appear, in stored order, even though
        // C was stored between them.
        db.AddtoPlaylist(new PlaylistItem("a.mp3", "A", "Patience", "p.png"));
        db.AddtoPlaylist(new PlaylistItem("c.mp3", "C", "Family", "f.png"));
        db.AddtoPlaylist(new PlaylistItem("b.mp3", "B", "Patience", "p.png"));
        db.addHistory(new PlaylistItem("b.mp3", "B", "Patience", "p.png"));
        // The recent row comes from two preferences keyed by category: the title under "Patience"
        // and the time under "timePatience", here 120000 ms ago, which shows as "2 minutes ago".
        // Clicking the row starts the player with b.mp3, the file stored for B in history.
        PreferenceHelper.saveString("Patience", "B", context);
        PreferenceHelper.saveLong("timePatience", System.currentTimeMillis() - 120000, context);
        MainActivity activity = main();
        Fragment categories = openTile(activity, "Categories");
        list(categories, R.id.recyclerviewOnline).getChildAt(0).findViewById(R.id.cv_cat).performClick();
        idle(500);
        Fragment detail = shown(activity);
        assertEquals(Arrays.asList("A", "B"), titles(list(detail, R.id.recyclerview)));
        assertEquals(View.INVISIBLE, visibility(detail, R.id.tv_error));
        assertEquals("B", ((TextView) detail.requireView().findViewById(R.id.play_recent)).getText());
        assertEquals("2 minutes ago", ((TextView) detail.requireView().findViewById(R.id.play_time)).getText());
        detail.requireView().findViewById(R.id.recent_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("b.mp3", play.getStringExtra("ID_AUDIO"));
    }

    @Test
    public void categoryDetailNeverPlayedAndEmpty() {
        db.AddtoCategory(new CategoryItem("Patience", "p.png"));
        MainActivity activity = main();
        list(openTile(activity, "Categories"), R.id.recyclerviewOnline).getChildAt(0).findViewById(R.id.cv_cat).performClick();
        idle(500);
        Fragment detail = shown(activity);
        // With no rows, the error text shows. With no saved title, the recent row reads Not played
        // yet and the time label is GONE.
        assertEquals(View.VISIBLE, visibility(detail, R.id.tv_error));
        assertEquals("Not played yet", ((TextView) detail.requireView().findViewById(R.id.play_recent)).getText());
        assertEquals(View.GONE, visibility(detail, R.id.play_time));
    }

    @Test
    public void latestShowsTheNewestTwentyFirst() {
        Fragment empty = openTile(main(), "Latest");
        assertEquals(View.VISIBLE, visibility(empty, R.id.dialog_no_latest));

        // 22 rows are stored, yet Latest shows only 20, newest first: L22, then L21.
        for (int i = 1; i <= 22; i++) {
            db.AddtoPlaylist(new PlaylistItem("l" + i, "L" + i, "Cat", "img"));
        }
        RecyclerView list = list(openTile(main(), "Latest"), R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("L22", "L21"), titles(list).subList(0, 2));
    }

    @Test
    public void historyIsTrimmedToItsMaximumAndCanBeDeleted() {
        // Stores maxListHistory + 1 distinct entries, h1 to h51 for a maximum of 50, then h1
        // again. After History opens, exactly 50 rows remain, the oldest stored being H3. The list
        // shows H1 on top, so it runs newest first.
        for (int i = 1; i <= AppConfig.maxListHistory + 1; i++) {
            db.addHistory(new PlaylistItem("h" + i, "H" + i, "Cat", "img"));
        }
        db.addHistory(new PlaylistItem("h1", "H1", "Cat", "img"));
        MainActivity activity = main();
        Fragment history = openTile(activity, "History");
        assertEquals(AppConfig.maxListHistory, db.getAllData().size());
        assertEquals("H3", db.getAllData().get(0).getTitle());
        assertEquals("H1", titles(list(history, R.id.recyclerview)).get(0));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete item asks for confirmation in an androidx AlertDialog; after it is confirmed
        // and idled, history is empty and the empty notice shows.
        idle(100);
        assertTrue(db.getAllData().isEmpty());
        assertEquals(View.VISIBLE, visibility(history, R.id.dialog_no_no_no));
    }

    @Test
    public void favouritesListAndRemove() {
        db.AddtoFavorite(new PlaylistItem("f1", "F1", "Favorite Cat", "img"));
        db.AddtoFavorite(new PlaylistItem("f2", "F2", "Favorite Cat", "img"));
        Fragment favourites = openTile(main(), "Favorite");
        RecyclerView list = list(favourites, R.id.recyclerview);
        // Favorites are listed newest first. The heart on a row asks for confirmation before
        // removing it.
        assertEquals(Arrays.asList("F2", "F1"), titles(list));
        row(list, R.id.text, "F1").findViewById(R.id.btn_fav).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Collections.singletonList("F2"), titles(list(favourites, R.id.recyclerview)));
        assertEquals(1, db.getAllDataFavorite().size());

        // Removing the last favourite straight from the database leaves a reopened Favorite screen
        // on its empty notice.
        db.removeFavorite("f2");
        assertEquals(View.VISIBLE, visibility(openTile(main(), "Favorite"), R.id.dialog_no_no_no));
    }

    @Test
    public void settingsSwitchesAndUpdateRow() {
        MainActivity activity = main();
        Fragment settings = openTile(activity, "Settings");
        View view = settings.requireView();
        assertEquals("12.56.59", ((TextView) view.findViewById(R.id.version_name)).getText());
        assertEquals("Download/Mufti Menk Lectures", ((TextView) view.findViewById(R.id.path_location)).getText());
        SwitchCompat noImages = view.findViewById(R.id.sw_no_images), notification = view.findViewById(R.id.sw_notification);
        // Each switch's label follows its state: off at first, on after a click. The notification
        // switch is toggled twice and ends off.
        assertEquals("No images off", noImages.getText());
        noImages.performClick();
        assertTrue(PreferenceHelper.getBoolean("noIMage", context));
        assertEquals("No images on", noImages.getText());
        notification.performClick();
        assertTrue(PreferenceHelper.getBoolean("swNotification", context));
        notification.performClick();
        assertFalse(PreferenceHelper.getBoolean("swNotification", context));
        assertEquals("Notification off", notification.getText());

        // The update status is static and this class has no After step, so the finally block puts
        // it back even when an assertion fails. With a download ready, the update row shows a
        // toast and the ready notice.
        w7.b_2.setUpdate(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.DOWNLOADED);
        try {
            view.findViewById(R.id.update).performClick();
            idle(500);
            assertEquals("Checking for updates…", ShadowToast.getTextOfLatestToast());
            assertNotNull(find(activity.getWindow().getDecorView(), "New app is ready!"));
        } finally {
            w7.b_2.setUpdate(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN);
        }
    }

    @Test
    public void moreAppsListsTheAppdataEntries() throws Exception {
        // The JSON lists key '10' (Duas) before '2' (Quran), yet the list must show Quran first.
        // View holders are read by adapter position because these rows use txtTitle, not the
        // R.id.text that titles() reads.
        firebase("{'appdata': {'10': {'title': 'Duas', 'url': 'https://example.org/duas', 'img': 'http://127.0.0.1:9/d.png'},"
                + " '2': {'title': 'Quran', 'url': 'https://example.org/quran', 'img': 'http://127.0.0.1:9/q.png'}}}");
        MainActivity activity = main();
        Fragment apps = openTile(activity, "More Apps");
        // By the time the list is read, its loading spinner is GONE.
        assertEquals(View.GONE, visibility(apps, R.id.loadingProsesMoreApp));
        RecyclerView list = list(apps, R.id.recyclerview_app);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Quran", ((TextView) first.findViewById(R.id.txtTitle)).getText());
        assertEquals("Duas", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtTitle)).getText());
        // Clicking a row opens that app's URL.
        first.findViewById(R.id.relativCategory).performClick();
        assertEquals("https://example.org/quran", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
