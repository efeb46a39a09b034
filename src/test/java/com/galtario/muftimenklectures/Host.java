/*
 * Static helpers that the tests import to run the app on Robolectric's paused main looper.
 * firebase() writes JSON to a file named by the firebase.data property, and main() builds
 * MainActivity. openTile() and list() reach a section's RecyclerView, and titles() and find() read
 * back what is shown. Tests call firebase() before main(); the property stays set for the whole
 * JVM until it is overwritten. Nothing posted to the main looper runs unless idle() or until()
 * advances its clock.
 */
package com.galtario.muftimenklectures;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Drives the app under Robolectric as a user would: the main looper, Firebase's data, screens and rows. */
final class Host {
    /**
     * Runs main-looper tasks that fall due within the next millis of fake time, such as fragment
     * transactions and posted callbacks.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Advances the fake clock in small steps while background threads (player, sync, Picasso) work. */
    static void until(BooleanSupplier condition, String what) {
        // The deadline is real time, 15 s. Each pass advances fake time by 10 ms and sleeps 1 ms
        // so worker threads can progress. A condition that is already true returns at once.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(10);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points the Firebase stand-in at a tree of this JSON. */
    static void firebase(String json) throws Exception {
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        // Every apostrophe becomes a double quote, so a test writes "{'a': 1}" to get {"a": 1}; a
        // value can therefore never contain an apostrophe.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.data", file.getPath());
    }

    static MainActivity main() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks the home tile with this title and returns the section it opened. */
    static Fragment openTile(MainActivity activity, String title) {
        // Only the laid-out children of the home grid are searched, so this works only while the
        // home screen is shown.
        RecyclerView grid = shown(activity).requireView().findViewById(R.id.recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (title.equals(((TextView) tile.findViewById(R.id.nav_title)).getText().toString())) {
                tile.findViewById(R.id.ll_navHome).performClick();
                idle(500);
                return shown(activity);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.requireView().findViewById(id);
        // Rows exist as child views only after measure and layout; the exact 480x4000 size lets a
        // long list create many rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The title of each row, top to bottom as shown. */
    static List<String> titles(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Sorting by top edge, not child index, gives the on-screen order.
        rows.sort((a, b) -> a.getTop() - b.getTop());
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            titles.add(((TextView) row.findViewById(R.id.text)).getText().toString());
        }
        return titles;
    }

    static View find(View root, String text) {
        // isShown() also requires every ancestor to be visible, so hidden text is skipped. The
        // search is depth-first and returns the first match, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames, each followed by computeScroll() to step the drawer's slide, carry
        // an open or close animation to its end.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }
}
