/*
 * Plays lectures end to end. play() opens the main screen and clicks a row in a section. It then
 * builds PlayerActivity from the intent that click started and waits until the static ExoPlayer is
 * ready or has failed. Controls are then pressed and checked through labels, toasts, preferences,
 * the database and PlayerActivity's static fields. The player works on its own threads, so waits
 * use until(). The After step releases and clears the static player so none carries into the next
 * test.
 */
package com.galtario.muftimenklectures;

import static com.galtario.muftimenklectures.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Activity.PlayerActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import model.PlaylistItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.DatabaseHandler;
import utils.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * JUnit makes a new instance for each test, so these fields are bound to that test's
     * application and database.
     */
    Context context = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(context);
    PlayerActivity player;

    @Before
    public void noPromo() throws Exception {
        firebase("{}");
    }

    @After
    public void release() {
        PlayerActivity.releaseExoPlayer();
        // Anything still held in the static field after releaseExoPlayer() is released and nulled
        // here.
        if (PlayerActivity.exoPlayer != null) {
            PlayerActivity.exoPlayer.release();
            PlayerActivity.exoPlayer = null;
        }
    }

    /** Opens a section, clicks the row with this title, and starts the player it asks for. */
    private void play(String tile, int listId, String title) {
        MainActivity main = main();
        RecyclerView list = list(openTile(main, tile), listId);
        // Every row with a matching title is clicked; the intent that was started is then read
        // back and used to build the player screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.linearLayout).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // An error also ends the wait, so a missing file reaches its error label instead of timing
        // out.
        until(() -> PlayerActivity.exoPlayer.getPlaybackState() == Player.STATE_READY
                || PlayerActivity.exoPlayer.getPlayerError() != null, "READY or an error");
        // The extra second of fake time lets the labels refresh from the ready player.
        idle(1000);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    @Test
    public void assetPlaybackControlsAndLabels() {
        play("Mufti Menk Lectures", R.id.recyclerview, "Patience-in-Hardship");
        assertEquals("Featured", text(R.id.titleToolbar));
        // Before playback the title label reads Play. The list shows the hyphenated name, while
        // the player shows it with spaces once playing.
        assertEquals("Play", text(R.id.tv_title));
        assertEquals("0:03", text(R.id.remainingTimeLabel));
        click(R.id.btnPlay);
        // Pressing play also turns on adPromo, the switch that MainActivity's promotion dialog
        // waits for.
        assertTrue(PreferenceHelper.getBoolean("adPromo", context));
        assertEquals("Patience in Hardship", text(R.id.tv_title));
        until(() -> PlayerActivity.exoPlayer.getCurrentPosition() >= 1000, "a second played");
        idle(1000);
        assertNotEquals("0:00", text(R.id.elapsedTimeLabel));

        click(R.id.btnPlay);
        assertEquals("Paused", text(R.id.tv_title));
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // Progress counts seconds: setting 2 and ending the drag seeks to 2 x 1000 = 2000 ms.
        seekBar.setProgress(2);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(2000, PlayerActivity.exoPlayer.getCurrentPosition());

        click(R.id.btnPrevious);
        // Previous on the first lecture shows No Sound and stays on lecture1.
        assertEquals("No Sound", ShadowToast.getTextOfLatestToast());
        assertEquals("lecture1.mp3", PlayerActivity.music_id);
        click(R.id.btn_next);
        click(R.id.btn_next);
        assertEquals("lecture3.mp3", PlayerActivity.music_id);
        // The toast is reset so the next check proves that a new No Sound toast came from Next at
        // the last lecture.
        ShadowToast.reset();
        click(R.id.btn_next);
        assertEquals("No Sound", ShadowToast.getTextOfLatestToast());
        click(R.id.btnPrevious);
        assertEquals("lecture2.mp3", PlayerActivity.music_id);

        assertEquals(2, PreferenceHelper.getInteger("lecture1.mp3", context));
        assertEquals(2, PreferenceHelper.getInteger("lecture3.mp3", context));
        // History, read through getAllData(), ends with three rows, the last being lecture2, the
        // final lecture opened.
        assertEquals("lecture2.mp3", db.getAllData().get(2).getFile());
        assertEquals(3, db.getAllData().size());
    }

    @Test
    public void aLatestRowStepsThroughItsOwnCategory() {
        // Latest mixes two categories. From A1, Next skips B1 and B2 and lands on A2, and stepping
        // back past A1 gives No Sound.
        db.AddtoPlaylist(new PlaylistItem("a1.mp3", "A1", "Patience", "img"));
        db.AddtoPlaylist(new PlaylistItem("b1.mp3", "B1", "Family", "img"));
        db.AddtoPlaylist(new PlaylistItem("a2.mp3", "A2", "Patience", "img"));
        db.AddtoPlaylist(new PlaylistItem("b2.mp3", "B2", "Family", "img"));
        play("Latest", R.id.recyclerView, "A1");
        click(R.id.btn_next);
        assertEquals("a2.mp3", PlayerActivity.music_id);
        click(R.id.btnPrevious);
        click(R.id.btnPrevious);
        assertEquals("a1.mp3", PlayerActivity.music_id);
        assertEquals("No Sound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repeatThenShuffleThenNormalAndAutoAdvance() {
        play("Mufti Menk Lectures", R.id.recyclerview, "The-Power-of-Dua");
        // btnRepeat cycles through three modes: repeat, then shuffle with repeat cleared, then
        // neither.
        click(R.id.btnRepeat);
        assertTrue(PreferenceHelper.getBoolean("isRepeat", context));
        click(R.id.btnPlay);
        // With repeat on, the lecture runs past 2.5 s and then restarts below 1 s, while music_id
        // stays lecture2.
        until(() -> PlayerActivity.exoPlayer.getCurrentPosition() > 2500, "near the end");
        until(() -> PlayerActivity.exoPlayer.getCurrentPosition() < 1000, "repeat from the start");
        assertEquals("lecture2.mp3", PlayerActivity.music_id);

        click(R.id.btnRepeat);
        assertTrue(PreferenceHelper.getBoolean("isShuffle", context));
        assertFalse(PreferenceHelper.getBoolean("isRepeat", context));
        click(R.id.btnRepeat);
        assertFalse(PreferenceHelper.getBoolean("isShuffle", context));

        // In normal mode, the end of lecture2 advances to lecture3, and the end of the last
        // lecture stops playback instead of wrapping.
        until(() -> "lecture3.mp3".equals(PlayerActivity.music_id), "the next lecture");
        until(() -> PlayerActivity.exoPlayer.getPlaybackState() == Player.STATE_ENDED
                || !PlayerActivity.exoPlayer.getPlayWhenReady(), "the end of the list");
        assertEquals("lecture3.mp3", PlayerActivity.music_id);
    }

    @Test
    public void aPausedLectureIsReleasedWhenTheScreenIsMadeAnew() {
        play("Mufti Menk Lectures", R.id.recyclerview, "Gratitude");
        ExoPlayer paused = PlayerActivity.exoPlayer;
        // A second PlayerActivity built from the same intent must leave the old player idle and
        // put a new instance in the static field.
        Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup();
        assertEquals(Player.STATE_IDLE, paused.getPlaybackState());
        assertNotSame(paused, PlayerActivity.exoPlayer);
    }

    @Test
    public void favouriteReportAndAudioFocus() {
        play("Mufti Menk Lectures", R.id.recyclerview, "Gratitude");
        click(R.id.btnFavorite);
        // The favourite's description is "Favorite " followed by the toolbar category, Featured; a
        // second press removes it.
        assertEquals("Favorite Featured", db.getSingleFavorite("lecture3.mp3").get(0).getDescription());
        click(R.id.btnFavorite);
        assertTrue(db.getAllDataFavorite().isEmpty());

        click(R.id.btnReport);
        // Confirming the report starts an email whose subject joins a fixed prefix, the app name
        // and the lecture title.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent email = shadowOf(player).getNextStartedActivity();
        assertEquals("Link Error - Mufti Menk Lectures : Gratitude", email.getStringExtra(Intent.EXTRA_SUBJECT));

        click(R.id.btnPlay);
        // The focus listener comes from the last request, made when playback started. Loss pauses
        // and shows Paused; gain resumes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(PlayerActivity.exoPlayer.getPlayWhenReady());
        assertEquals("Paused", text(R.id.tv_title));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerActivity.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void streamResumesWhereItStoppedAndReportsErrors() throws Exception {
        try (LocalServer server = new LocalServer(0)) {
            // ISO-8859-1 maps each byte to one char and back, so repeating the string 60 times and
            // encoding it again yields 60 exact copies of the file's bytes.
            String lecture = new String(Files.readAllBytes(Paths.get("src/main/assets/lecture1.mp3")), StandardCharsets.ISO_8859_1);
            server.serve("/a.mp3", lecture.repeat(60).getBytes(StandardCharsets.ISO_8859_1), "audio/mpeg");
            db.AddtoPlaylist(new PlaylistItem(server.url("/a.mp3"), "Stream", "Cat", "img"));
            // Only /a.mp3 is registered on the server, so the Missing row points at a path with no
            // context and its load fails.
            db.AddtoPlaylist(new PlaylistItem(server.url("/missing.mp3"), "Missing", "Cat", "img"));
            play("Latest", R.id.recyclerView, "Stream");
            assertEquals(View.GONE, player.findViewById(R.id.progressBar).getVisibility());
            // Once the whole stream is buffered, the seek bar's secondary progress equals its max.
            until(() -> PlayerActivity.exoPlayer.getBufferedPosition() == PlayerActivity.exoPlayer.getDuration(), "fully buffered");
            idle(1000);
            SeekBar seekBar = player.findViewById(R.id.seekBar);
            assertEquals(190, seekBar.getMax());
            assertEquals(190, seekBar.getSecondaryProgress());
            click(R.id.btnPlay);
            until(() -> PlayerActivity.exoPlayer.getCurrentPosition() >= 1500, "playing");
            long stoppedAt = PlayerActivity.exoPlayer.getCurrentPosition();
            // Releasing saves the position under "current" plus the stream URL; playing the row
            // again must resume within 50 ms of it.
            PlayerActivity.releaseExoPlayer();
            assertEquals(stoppedAt, PreferenceHelper.getLong("current" + server.url("/a.mp3"), context));

            play("Latest", R.id.recyclerView, "Stream");
            assertEquals(stoppedAt, PlayerActivity.exoPlayer.getCurrentPosition(), 50);

            play("Latest", R.id.recyclerView, "Missing");
            // The failed load replaces the title label with the report prompt.
            assertEquals("Audio not available, please report it.", text(R.id.tv_title));
        }
    }
}
