/*
 * Serves the lecture list and three bundled mp3 files from a local server and points the Firebase
 * database classes at a JSON file through a system property. It then builds the splash under
 * Robolectric and pumps the main looper until the splash starts another activity. MainActivity is
 * built from that intent; its visible texts are printed depth first and its window is drawn into a
 * PNG. The server closes when the try block ends, also when the wait fails.
 */
package com.galtario.muftimenklectures;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: the splash syncs from the Firebase stand-in's sample data
 * (stubs/firebase-data.json) and the lecture list served on 127.0.0.1:8089, then opens the main screen. Prints
 * what the user sees and writes target/start.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        try (LocalServer server = new LocalServer(8089)) {
            // Paths are relative to the working directory, so the test has to run from the project
            // root.
            server.serve("/lectures.json", Paths.get("stubs/sample/lectures.json"), "application/json");
            for (String name : new String[]{"lecture1.mp3", "lecture2.mp3", "lecture3.mp3"}) {
                server.serve("/media/" + name, Paths.get("src/main/assets", name), "audio/mpeg");
            }
            // Set before the splash is built, since the database instance reads this property when
            // it is created.
            System.setProperty("firebase.data", "stubs/firebase-data.json");
            Robolectric.setupContentProvider(PicassoProvider.class);

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // Polls for up to 30 s of real time. Each pass runs 100 ms of looper time, sleeps 5 ms
            // so work on other threads can progress, and then checks whether the splash has
            // started an activity.
            for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the splash did not open the main screen");
            }
            // Built from the splash's own intent, so MainActivity gets any extras the splash put
            // in it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Runs two seconds of looper time so that posted work finishes before the screen is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            View decor = main.getWindow().getDecorView();
            System.out.println("== " + main.getSupportActionBar().getTitle() + " ==");
            printTexts(decor);
            // Uses the decor view's laid-out size; createBitmap throws if the width or height is
            // zero.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are skipped; subclasses such as buttons print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
