/*
 * Tests that the splash screen syncs the lecture list before opening the main screen, under
 * Robolectric. Each test serves JSON from a LocalServer and writes a Firebase tree through
 * firebase() holding the list's jsonURI and version (jver). It then launches SplashActivity and
 * waits for it to start MainActivity and finish. Finally it checks what reached PreferenceHelper
 * and the DatabaseHandler tables.
 */
package com.galtario.muftimenklectures;

import static com.galtario.muftimenklectures.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Activity.SplashActivity;

import java.util.Arrays;
import java.util.stream.Collectors;

import model.CategoryItem;
import model.PlaylistItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.DatabaseHandler;
import utils.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Written with single quotes so no escaping is needed; each use swaps them for double quotes
     * before serving. Each item's description names its category, which is what
     * getAllDataPlaylistType matches on in the first test.
     */
    static final String LECTURES = "{'adnetwork': [{'type': 'startapp', 'startapp_appid': '2001'}],"
            + " 'category': [{'catname': 'Patience', 'catimg': 'p.png'}, {'catname': 'Family', 'catimg': 'f.png'}],"
            + " 'items': [{'file': 'a.mp3', 'title': 'A', 'description': 'Patience', 'type': 'p.png'},"
            + " {'file': 'b.mp3', 'title': 'B', 'description': 'Family', 'type': 'f.png'}]}";
    LocalServer server;
    /**
     * Robolectric gives each test a fresh application, so preferences and the database start empty
     * in every test.
     */
    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);

    @Before
    public void serve() throws Exception {
        server = new LocalServer(0).serve("/lectures.json", LECTURES.replace('\'', '"').getBytes(), "application/json");
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Shared launch path: it points the list at the given server path and version, runs the
     * activity through create, start and resume, and checks that it hands over to MainActivity and
     * finishes.
     */
    private SplashActivity splash(String path, int jver) throws Exception {
        firebase("{'v2server': {'jsonURI': '" + server.url(path) + "', 'jver': " + jver + "}}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The hand-off comes only after the sync, so the test polls for it. Peeking here leaves
        // the intent for getNextStartedActivity to consume.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null, "the main screen");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void newerListVersionIsDownloadedAndStored() throws Exception {
        // A stored version of 1 is below the served 2, so the list is fetched. The stored version
        // then becomes 2.
        PreferenceHelper.saveInteger("jsVersion", 1, context);
        splash("/lectures.json", 2);
        assertEquals(2, PreferenceHelper.getInteger("jsVersion", context));
        assertEquals(server.url("/lectures.json"), PreferenceHelper.getString("URL_SERVER", context));
        assertEquals("startapp", PreferenceHelper.getString("type", context));
        assertEquals("2001", PreferenceHelper.getString("startapp_appid", context));
        // Categories keep the list's order, so index 1 is the second entry, Family.
        assertEquals("Family", db.getAllDataCategory().get(1).getCatname());
        assertEquals("A", db.getAllDataPlaylistType("Patience").get(0).getTitle());
        assertEquals(1, db.getAllDataPlaylistType("Family").size());
        assertTrue(PreferenceHelper.getBoolean("newInstall", context));
    }

    @Test
    public void newerListReplacesTheStoredOneWhileTheMainThreadIsBusy() throws Exception {
        splash("/lectures.json", 2);
        server.serve("/b.json", LECTURES.replace("Patience", "Youth").replace("Family", "Kids").replace('\'', '"').getBytes(), "application/json");
        firebase("{'v2server': {'jsonURI': '" + server.url("/b.json") + "', 'jver': 3}}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        // the main thread runs nothing while the new list is stored
        for (int i = 0; i < 1000 && db.getAllDataPlaylistType("Kids").isEmpty(); i++) {
            // Waits at most 1000 × 10 ms = 10 s for the new categories while the main looper is
            // not idled.
            Thread.sleep(10);
        }
        until(() -> shadowOf(splash).peekNextStartedActivity() != null, "the main screen");
        // The old Patience and Family rows are gone, so a newer list replaces the stored one
        // instead of adding to it.
        assertEquals(Arrays.asList("Youth", "Kids"), db.getAllDataCategory().stream().map(CategoryItem::getCatname).collect(Collectors.toList()));
        // getLatest lists the items in reverse of their order in the list.
        assertEquals(Arrays.asList("B", "A"), db.getLatest().stream().map(PlaylistItem::getTitle).collect(Collectors.toList()));
    }

    @Test
    public void sameListVersionSkipsTheDownload() throws Exception {
        PreferenceHelper.saveInteger("jsVersion", 2, context);
        splash("/lectures.json", 2);
        assertTrue(db.getAllDataCategory().isEmpty());
        // An unset string reads as "", so nothing from the list was stored.
        assertEquals("", PreferenceHelper.getString("type", context));
    }

    @Test
    public void unreachableListStoresNothingAndGoesOnThenTriesAgain() throws Exception {
        splash("/missing.json", 2);
        assertTrue(db.getAllDataCategory().isEmpty());
        assertTrue(db.getLatest().isEmpty());

        server.serve("/missing.json", LECTURES.replace('\'', '"').getBytes(), "application/json");
        // The version is still 2 here, yet the list is fetched. The failed attempt therefore did
        // not store version 2, since an equal version skips the download.
        splash("/missing.json", 2);
        assertEquals(2, db.getAllDataCategory().size());
    }

    @Test
    public void offlineGoesOnWithoutSync() throws Exception {
        // With no active network the splash still moves on, shows the message and leaves the
        // version unset (0).
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = splash("/lectures.json", 2);
        assertEquals("No internet connection", ((TextView) splash.findViewById(R.id.text_progress)).getText());
        assertEquals(0, PreferenceHelper.getInteger("jsVersion", context));
    }
}
