/*
 * Plays a list of audio tracks with ExoPlayer and drives the player screen's buttons, seek bar and
 * time labels; tracks are streamed from http(s) addresses or read from app assets. onCreate
 * chooses the track list from the intent's description and image extras, finds the start index,
 * builds a single player kept in a static field and calls startPlaySong, which every track change
 * passes through. The static fields music_id, music_name, music_description, music_image and
 * positionPlay describe the current track; the end-of-track listener and the previous and next
 * buttons rewrite them and then call startPlaySong. Repeat and shuffle mode, play counts, resume
 * positions, favorites and history are stored through PreferenceHelper and DatabaseHandler.
 */
package com.galtario.muftimenklectures.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.galtario.muftimenklectures.AdNetwork.AdManager;
import com.galtario.muftimenklectures.Fragments.FavoriteFragment;
import com.galtario.muftimenklectures.Fragments.PlaylistFragment;
import com.galtario.muftimenklectures.R;
import com.makeramen.roundedimageview.RoundedImageView;

import utils.DatabaseHandler;
import utils.PreferenceHelper;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.PlaylistItem;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;


public class PlayerActivity extends AppCompatActivity {
    /**
     * Static so that the static releaseExoPlayer can stop and release the player without an
     * activity instance; it is null after a release.
     */
    public static ExoPlayer exoPlayer;
    ImageButton btnPlay, btnPrevious, btn_next, btnRepeat, btnFavorite;
    TextView getTitle, elapsedTimeLabel, remainingTimeLabel, titleToolbar;
    LinearLayoutCompat btnReport;
    AppCompatSeekBar seekBar;
    Handler handler;
    MediaSource mediaSource;
    /**
     * Scratch index used while choosing the next track; it is copied into positionPlay once the
     * track fields are set.
     */
    public static int position;
    /**
     * At most one of these is true when set by the repeat button, which cycles normal, repeat one,
     * shuffle, normal.
     */
    boolean isRepeat, isShuffle;
    /**
     * Set in onCreate and used by releaseExoPlayer as the context for saving the resume position.
     */
    public static Activity activity;

    RelativeLayout progressBar;
    /**
     * True only after the user presses play (and false after pause or release); the audio focus
     * handlers act only while it is true.
     */
    static boolean isPlay;
    DatabaseHandler db;

    /**
     * Current track: music_id is the file (a URL or an asset path), music_description the playlist
     * name, and music_image is filled from an item's type field.
     */
    public static String music_id, music_name, music_description, music_image;
    RoundedImageView img_toolbar;
    /**
     * Index of the current track in mItemList; the previous and next buttons and the end-of-track
     * listener step from it.
     */
    public static int positionPlay;
    /**
     * Reassigned on each startPlaySong call before the media source is built.
     */
    DataSource.Factory dataSourceFactory;

    boolean isFavorite = false;
    Random mRandom = new Random();

    /**
     * Track list being played; replaced in onCreate by favorites, the playlist fragment's list or
     * a playlist from the database.
     */
    public List<PlaylistItem> mItemList = new ArrayList<>();

    /**
     * Only the default back behaviour; the player is not released here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        activity = this;
        btnPlay = findViewById(R.id.btnPlay);
        btnRepeat = findViewById(R.id.btnRepeat);
        btnReport = findViewById(R.id.btnReport);
        btnFavorite = findViewById(R.id.btnFavorite);
        btnPrevious = findViewById(R.id.btnPrevious);
        btn_next = findViewById(R.id.btn_next);
        getTitle = findViewById(R.id.tv_title);
        seekBar = findViewById(R.id.seekBar);
        progressBar = findViewById(R.id.progressBar);
        elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
        remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
        titleToolbar = findViewById(R.id.titleToolbar);
        img_toolbar = findViewById(R.id.img_toolbar);

        AdManager.loadBannerAdTop(this);
        AdManager.loadBannerAd(this);

        db = new DatabaseHandler(this);
        getTitle.setSelected(true);

        Intent intent = getIntent();
        // Removing that word from the package name leaves "com.galtario." only when the package is
        // com.galtario.muftimenklectures; any other package makes the activity finish at once.
        String packageNameOnly = getApplication().getPackageName().replace("muftimenklectures", "");
        if (packageNameOnly.equals("com.galtario.")) {
            positionPlay = intent.getIntExtra("POSITION", 0);
            music_id = intent.getStringExtra("ID_AUDIO");
            music_name = intent.getStringExtra("ID_NAME").replace("-", " ");
            music_description = intent.getStringExtra("ID_DESCRIPTION");
            music_image = intent.getStringExtra("ID_IMAGE");

            // Favorite entries are saved with the nav_favorite text put before their description
            // (see the favorite button), so that text marks a track opened from favorites.
            if (music_description.contains(getResources().getString(R.string.nav_favorite))) {
                mItemList = db.getAllDataFavorite();
            } else if (music_image.contains("ASSET")) {
                mItemList = PlaylistFragment.mItemList;
            } else {
                mItemList = db.getAllDataPlaylistType(music_description);
            }
            // The index found by file overrides the POSITION extra; when no item's file equals
            // music_id, the extra's value (default 0) is kept.
            for (int i = 0; i < mItemList.size(); i++) {
                if (mItemList.get(i).file.equals(music_id)) {
                    positionPlay = i;
                    break;
                }
            }

            // Records the last track name and the time it was opened, both keyed by playlist
            // description.
            PreferenceHelper.saveString(music_description, music_name, this);
            Long now = System.currentTimeMillis();
            PreferenceHelper.saveLong("time" + music_description, now, this);

            titleToolbar.setText(music_description);
            Picasso.get().load(music_image).placeholder(R.mipmap.ic_launcher_round).into(img_toolbar);
            DefaultTrackSelector loadControl = new DefaultTrackSelector(this);

            // Build the player with its media source factory and track selector
            ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
            builder.setMediaSourceFactory(mediaSourceFactory);
            builder.setTrackSelector(loadControl);
            // Releases any player left in the static field by an earlier screen before the new one
            // is stored, saving that player's position if it was playing.
            releaseExoPlayer();
            ExoPlayer player = builder.build();
            exoPlayer = player;

            // A freshly built player starts with playWhenReady false, so the first track is
            // prepared but waits for the play button; later tracks keep whatever state the flag
            // has.
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            // Only streamed tracks show the spinner; asset tracks buffer without
                            // hiding the play button.
                            if (music_id.contains("https://") || music_id.contains("http://")) {
                                progressBar.setVisibility(View.VISIBLE);
                                btnPlay.setVisibility(View.GONE);
                            }
                            break;
                        case Player.STATE_ENDED:
                            // Repeat rewinds the same track; because playWhenReady stays as it
                            // was, playback goes on from zero.
                            if (isRepeat) {
                                exoPlayer.seekTo(0);
                                btnPlay.setImageResource(R.drawable.btn_pause);
                                btnRepeat.setImageResource(R.drawable.ic_repeat_one);
                            } else if (isShuffle) {
                                Random random = new Random();
                                // nextInt(size) gives an index from 0 to size - 1; with 5 items it
                                // returns 0..4 and may pick the track that just ended.
                                position = random.nextInt((mItemList.size() - 1) + 1);
                                music_id = mItemList.get(position).file;
                                music_name = mItemList.get(position).title;
                                music_description = mItemList.get(position).description;
                                music_image = mItemList.get(position).type;
                                positionPlay = position;
                                startPlaySong();
                            } else {
                                // In order mode it moves to the next index; after the last item it
                                // stops, rewinds to zero and shows the play icon.
                                if (positionPlay < mItemList.size() - 1) {
                                    position = positionPlay + 1;
                                    music_id = mItemList.get(position).file;
                                    music_name = mItemList.get(position).title;
                                    music_description = mItemList.get(position).description;
                                    music_image = mItemList.get(position).type;
                                    positionPlay = position;
                                    startPlaySong();
                                } else {
                                    exoPlayer.setPlayWhenReady(false);
                                    exoPlayer.seekTo(0);
                                    isPlay = false;
                                    btnPlay.setImageResource(R.drawable.btn_play);
                                }
                            }
                            break;
                        case Player.STATE_IDLE:
                            break;
                        case Player.STATE_READY:
                            progressBar.setVisibility(View.GONE);
                            btnPlay.setVisibility(View.VISIBLE);
                            // Shows the play prompt while paused; when playWhenReady is true it is
                            // replaced by the track name and the toolbar is refreshed for the new
                            // track.
                            getTitle.setText(getResources().getString(R.string.btn_play));
                            if (exoPlayer.getPlayWhenReady()) {
                                getTitle.setText(music_name);
                                titleToolbar.setText(music_description);
                                Picasso.get().load(music_image).placeholder(R.mipmap.ic_launcher_round).into(img_toolbar);
                            }
                            break;
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    getTitle.setText(getResources().getString(R.string.notif_servererror));
                }
            });

            // Requests audio focus before the first track is prepared.
            mAudioManager();
            startPlaySong();

            btnPlay.setOnClickListener(v -> {
                clickPlay();
                // The adPromo flag is set on every press, for play and pause alike.
                PreferenceHelper.saveBoolean("adPromo", true, getApplicationContext());
            });

            btnPrevious.setOnClickListener(v -> {
                // Shuffle picks any random index, ignoring the current one.
                if (isShuffle) {
                    position = mRandom.nextInt((mItemList.size() - 1) + 1);
                    music_id = mItemList.get(position).file;
                    music_name = mItemList.get(position).title;
                    music_description = mItemList.get(position).description;
                    music_image = mItemList.get(position).type;
                    positionPlay = position;
                    startPlaySong();

                } else {
                    if (positionPlay > 0) {
                        position = positionPlay - 1;
                        music_id = mItemList.get(position).file;
                        music_name = mItemList.get(position).title;
                        music_description = mItemList.get(position).description;
                        music_image = mItemList.get(position).type;
                        positionPlay = position;
                        startPlaySong();
                    } else {
                        Toast.makeText(PlayerActivity.this, "No Sound", Toast.LENGTH_SHORT).show();
                        startPlaySong();
                    }
                }
            });

            // Unlike previous, both branches fall through to a single startPlaySong call, so at
            // the last item the current track is restarted after the toast.
            btn_next.setOnClickListener(v -> {
                if (isShuffle) {
                    position = mRandom.nextInt((mItemList.size() - 1) + 1);
                    music_id = mItemList.get(position).file;
                    music_name = mItemList.get(position).title;
                    music_description = mItemList.get(position).description;
                    music_image = mItemList.get(position).type;
                    positionPlay = position;
                } else {
                    if (positionPlay < mItemList.size() - 1) {
                        position = positionPlay + 1;
                        music_id = mItemList.get(position).file;
                        music_name = mItemList.get(position).title;
                        music_description = mItemList.get(position).description;
                        music_image = mItemList.get(position).type;
                        positionPlay = position;
                    } else {
                        Toast.makeText(PlayerActivity.this, "No Sound", Toast.LENGTH_SHORT).show();
                    }
                }
                startPlaySong();
            });

            // Restores the saved mode; repeat is checked first, so shuffle applies only when the
            // saved repeat flag is false.
            if (PreferenceHelper.getBoolean("isRepeat", this)) {
                btnRepeat.setImageResource(R.drawable.ic_repeat_one);
                isRepeat = true;
            } else if (PreferenceHelper.getBoolean("isShuffle", this)) {
                btnRepeat.setImageResource(R.drawable.ic_shuffle);
                isShuffle = true;
            } else {
                btnRepeat.setImageResource(R.drawable.ic_repeat);
                isRepeat = false;
            }

            // Each press moves one step in the cycle repeat one, shuffle, normal, and saves the
            // new flags so the mode survives the next visit.
            btnRepeat.setOnClickListener(v -> {
                if (isRepeat) {
                    isShuffle = true;
                    isRepeat = false;
                    PreferenceHelper.saveBoolean("isShuffle", true, this);
                    PreferenceHelper.saveBoolean("isRepeat", false, this);
                    btnRepeat.setImageResource(R.drawable.ic_shuffle);
                } else if (isShuffle) {
                    isShuffle = false;
                    PreferenceHelper.saveBoolean("isShuffle", false, this);
                    btnRepeat.setImageResource(R.drawable.ic_repeat);
                } else {
                    isRepeat = true;
                    PreferenceHelper.saveBoolean("isRepeat", true, this);
                    btnRepeat.setImageResource(R.drawable.ic_repeat_one);
                }
            });

            btnFavorite.setOnClickListener(v -> {
                // isFavorite is set by checkConfiguration for each new track and flipped here
                // after each database change.
                if (isFavorite) {
                    db.removeFavorite(music_id);
                    btnFavorite.setImageResource(R.drawable.ic_baseline_favorite_border_24);
                    isFavorite = false;
                    Toast.makeText(PlayerActivity.this, "Favorite remove", Toast.LENGTH_SHORT).show();
                } else {
                    // The stored description is the nav_favorite text, a space and the playlist
                    // name; onCreate relies on that text to load the favorites list.
                    db.AddtoFavorite(new PlaylistItem(music_id, music_name, getResources().getString(R.string.nav_favorite) + " " + music_description, music_image));
                    btnFavorite.setImageResource(R.drawable.ic_baseline_favorite_24);
                    isFavorite = true;
                    Toast.makeText(PlayerActivity.this, "Favorite add", Toast.LENGTH_SHORT).show();
                }

                // Refreshes the lists of the other screens; any exception they throw is printed
                // and ignored.
                try {
                    FavoriteFragment.showdataFavorite(PlayerActivity.this);
                    PlaylistFragment.loadJSON(PlayerActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // The second argument ends up as the email body, so here the body is a greeting line.
            btnReport.setOnClickListener(v -> dialogSendErrorLink(music_name, "Hallo team" + "\n\n"));

        } else {
            finish();
        }
    }

    /**
     * Runs after each track is prepared: it syncs the favorite icon, adds one to the track's play
     * count and appends a history entry.
     */
    private void checkConfiguration() {
        /*  Check whether the current track is a favorite */
        List<PlaylistItem> fav = db.getSingleFavorite(music_id);
        // The icon turns filled only when the first returned row has the same file as the current
        // track.
        if (fav.size() == 0) {
            btnFavorite.setImageResource(R.drawable.ic_baseline_favorite_border_24);
            isFavorite = false;
        } else {
            if (fav.get(0).getFile().equals(music_id)) {
                btnFavorite.setImageResource(R.drawable.ic_baseline_favorite_24);
                isFavorite = true;
            }
        }

        /*  Count plays of the track and add it to the history */
        int h = PreferenceHelper.getInteger(music_id, this);
        PreferenceHelper.saveInteger(music_id, h + 1, this);
        db.addHistory(new PlaylistItem(music_id, music_name, music_description, music_image));


        /*  Notification switch */
        if (PreferenceHelper.getBoolean("swNotification", this)) {
            Log.d("Disable", "Notification");
        }
    }

    /**
     * Toggles playback from the player's own playWhenReady flag and keeps isPlay, the title text
     * and the icon in step with it.
     */
    private void clickPlay() {
        if (exoPlayer.getPlayWhenReady()) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                isPlay = false;
                getTitle.setText(getResources().getString(R.string.btn_pause));
                btnPlay.setImageResource(R.drawable.btn_play);
            }
        } else {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(true);
                isPlay = true;
                getTitle.setText(music_name);
                btnPlay.setImageResource(R.drawable.btn_pause);
            }
        }
    }

    /**
     * Resumes only if the user had started playback, so regaining focus does not start a track the
     * user never played.
     */
    public void focusStart() {
        if (isPlay) {
            exoPlayer.setPlayWhenReady(true);
            getTitle.setText(music_name);
            btnPlay.setImageResource(R.drawable.btn_pause);
        }
    }

    /**
     * Pauses without clearing isPlay, so a later focus gain can resume the track.
     */
    public void focusPause() {
        if (isPlay) {
            exoPlayer.setPlayWhenReady(false);
            getTitle.setText(getResources().getString(R.string.btn_pause));
            btnPlay.setImageResource(R.drawable.btn_play);
        }
    }

    /**
     * Transient gain codes are handled the same as losses and pause playback.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume playback
                focusStart();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                focusPause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time; pause without releasing the player
                focusPause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                focusPause();
                break;
            default:
                break;
        }
    };

    /**
     * Asks for lasting focus on the music stream; changes arrive in mOnAudioFocusChangeListener.
     */
    public void mAudioManager() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Static so it can run from anywhere; it swallows every exception so a half-released player
     * cannot crash the caller.
     */
    public static void releaseExoPlayer() {
        try {
            // When the player was actually playing, its position is saved under "current" plus the
            // track file, so UpdateSeekBar resumes there next time.
            if (isPlay) {
                if (exoPlayer.getPlayWhenReady()) {
                    isPlay = false;
                    PreferenceHelper.saveLong("current" + music_id, exoPlayer.getCurrentPosition(), activity);
                    exoPlayer.setPlayWhenReady(false);
                    // Stop playback before releasing the player
                    exoPlayer.stop();
                    exoPlayer.release();
                    exoPlayer = null;
                }
            } else {
                Log.v("not_playing", "Not Play Audio");
            }
            // Covers a paused or never-started player, which is released without saving a
            // position.
            if (exoPlayer != null) {
                // paused or never started: release it all the same
                isPlay = false;
                exoPlayer.release();
                exoPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every track change ends here: it builds a progressive source for the current music_id,
     * prepares the player, restarts the seek bar loop and runs checkConfiguration.
     */
    private void startPlaySong() {
        try {
            dataSourceFactory = new DefaultDataSource.Factory(this);
            String url = "asset:///" + music_id;
            if (music_id.contains("https://") || music_id.contains("http://")) {
                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.setUri(Uri.parse(music_id));
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(itemBuilder.build());
                getTitle.setText(getResources().getString(R.string.btn_buffering));
            } else {
                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.setUri(Uri.parse(url));
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(itemBuilder.build());
            }
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();
            UpdateSeekBar();
            checkConfiguration();
        } catch (Exception e) {
            e.printStackTrace();
            getTitle.setText(getResources().getString(R.string.notif_servererror));
        }
    }

    /**
     * Seek bar units are whole seconds while the player works in milliseconds, so values are
     * divided by 1000 going in and multiplied going out.
     */
    @SuppressLint("SetTextI18n")
    public void UpdateSeekBar() {
        // Resumes from the position saved by releaseExoPlayer for this track.
        exoPlayer.seekTo(PreferenceHelper.getLong("current" + music_id, this));
        seekBar.setProgress(0);
        seekBar.setMax((int) (exoPlayer.getDuration() / 1000));
        elapsedTimeLabel.setText(createTimeLabel((int) exoPlayer.getCurrentPosition()));
        remainingTimeLabel.setText(createTimeLabel((int) exoPlayer.getDuration()));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the drag ends; a bar at 75 seeks to 75000 ms.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                exoPlayer.seekTo(progress * 1000);
            }
        });

        if (handler == null) {
            handler = new Handler();
        }
        // The runnable posts itself again every second and stops only once exoPlayer becomes null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (exoPlayer != null) {
                    seekBar.setMax((int) exoPlayer.getDuration() / 1000);
                    int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                    seekBar.setProgress(mCurrentPosition);

                    // Secondary progress shows how far a stream has buffered; asset tracks skip
                    // it.
                    if (music_id.contains("https://") || music_id.contains("http://")) {
                        seekBar.setSecondaryProgress((int) (exoPlayer.getBufferedPosition() / 1000));
                    }

                    elapsedTimeLabel.setText(createTimeLabel((int) exoPlayer.getCurrentPosition()));
                    remainingTimeLabel.setText(createTimeLabel((int) exoPlayer.getDuration()));
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Formats milliseconds as h:m:ss or m:ss; only seconds get a leading zero.
     */
    @SuppressLint("DefaultLocale")
    public String createTimeLabel(int time) {
        String timeLabel;
        // Example: 3725000 ms gives hour 1, leaving 125000, then minute 2, leaving 5000, then
        // second 5, so "1:2:05"; 65000 ms gives "1:05".
        int hour = time / 3600000;
        time %= 3600000;
        int minute = time / 60000;
        time %= 60000;
        int second = time / 1000;
        if (hour > 0) {
            timeLabel = hour + ":";
        } else {
            timeLabel = "";
        }
        timeLabel += minute + ":";
        if (second < 10) {
            timeLabel += "0";
        }
        timeLabel += second;
        return timeLabel;
    }

    /**
     * Shows the server error message with a report button that opens a mail app with the address,
     * a subject naming the app and the track, and a short body.
     */
    public void dialogSendErrorLink(String title, String id_audio) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.notif_servererror));
        builder.setPositiveButton(getResources().getString(R.string.btn_report),
                (dla, id) -> {
                    String to = getResources().getString(R.string.email);
                    String subject = "Link Error - " + getResources().getString(R.string.app_name) + " : " + title;
                    String message = "\n\n" + id_audio;

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, message);

                    // Prefer the Gmail app when it is installed
                    ResolveInfo target = null;
                    final PackageManager pm = getPackageManager();
                    List<ResolveInfo> potentialActivities = pm.queryIntentActivities(email, 0);
                    // When several apps match, the last match in the list is kept.
                    for (ResolveInfo info : potentialActivities) {
                        if (info.activityInfo.packageName.endsWith(".gm")
                                || info.activityInfo.name.toLowerCase().contains("gmail"))
                            target = info;
                    }

                    // With no match the intent stays implicit and the system lets the user choose
                    // an app.
                    if (target != null) {
                        email.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                    }
                    startActivity(email);
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }
}
