/*
 * Shows a full-screen loading screen that decides whether the locally stored item list must be
 * refreshed before MainActivity opens. It first requires the package name to reduce to
 * "com.galtario." once "muftimenklectures" is removed, and otherwise finishes. With a network, it
 * listens on the "v2server" path for the list URL and version. An equal or older version goes
 * straight on, while a newer one runs loadParseDATA on a worker thread, which refills categories
 * and playlist items through DatabaseHandler, stores ad settings and records the version. Every
 * path that continues ends in loadingSplash, which opens MainActivity after 2.5 seconds.
 */
package com.galtario.muftimenklectures.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galtario.muftimenklectures.R;

import d9.l_2;
import d9.r0_2;
import d9.v_2;

import model.CategoryItem;
import model.PlaylistItem;

import i9.j_2;

import utils.DatabaseHandler;
import utils.NetworkUtils;
import utils.PreferenceHelper;

import l9.m_2;

import y8.n_2;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    ProgressBar progressBar;
    DatabaseHandler mDatabaseHandler;
    TextView text_progress;
    y8.e_2 mDatabaseVersion;
    n_2 mValueEventListener;
    /**
     * The remote list version read from jver; loadParseDATA stores it as jsVersion, or stores 0
     * after a failed load.
     */
    int version;
    String dataJSONURL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        progressBar = (ProgressBar) findViewById(R.id.loadingProgres);
        text_progress = (TextView) findViewById(R.id.text_progress);
        text_progress.setText(getResources().getString(R.string.loading_list));

        // For example, "com.galtario.muftimenklectures" becomes "com.galtario." and passes; any
        // other package name finishes the activity without opening MainActivity.
        if (getApplication().getPackageName().replace("muftimenklectures", "").equals("com.galtario.")) {
            if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
                mDatabaseHandler = new DatabaseHandler(SplashActivity.this);
                n_2 postListener = new n_2() {
                    @Override
                    public void onDataChange(y8.b_2 dataSnapshot) {
                        for (m_2 child : dataSnapshot.a) {
                            Object urlValue = dataSnapshot.a("jsonURI").c();
                            Objects.requireNonNull(urlValue);
                            dataJSONURL = urlValue.toString();
                            Object versionValue = dataSnapshot.a("jver").c();
                            Objects.requireNonNull(versionValue);
                            // requireNonNull throws on a missing jsonURI or jver, and parseInt
                            // throws on a non-numeric jver. The URL is saved as URL_SERVER before
                            // the version comparison.
                            version = Integer.parseInt(versionValue.toString());
                            PreferenceHelper.saveString("URL_SERVER", dataJSONURL, SplashActivity.this);
                        }

                        Log.v("dataJSONURL", dataJSONURL);

                        // A stored jsVersion of 5 with a remote 5 skips the download, while a
                        // remote 6 reloads the list. The versioncode test compares against the -1
                        // saved at the end of each loadParseDATA run.
                        if (PreferenceHelper.getInteger("jsVersion", SplashActivity.this) >= version && PreferenceHelper.getInteger("versioncode", SplashActivity.this) >= -1) {
                            progressBar.setProgress(100);
                            loadingSplash();
                            Log.v("no_update", "No Update Data");
                        } else {
                            loadParseDATA(dataJSONURL);
                        }
                    }

                    @Override
                    public void onCancelled(y8.c_2 databaseError) {
                        // A failed read still continues to MainActivity with whatever data is
                        // already stored.
                        Log.e("onCancelled", "Firebase Database Error", databaseError.b());
                        loadingSplash();
                    }
                };
                y8.e_2 mFirebaseData = y8.g_2.a().b().d("v2server");
                // Register the value listener for this reference
                l_2 path = mFirebaseData.b;
                j_2 params = mFirebaseData.c;
                i9.k_2 querySpec = new i9.k_2(path, params);
                v_2 repo = mFirebaseData.a;
                mFirebaseData.a(new r0_2(repo, postListener, querySpec));
                mDatabaseVersion = mFirebaseData;
                mValueEventListener = postListener;
                // Shown while the listener waits; the callback arrives later and then chooses
                // between loading and skipping.
                text_progress.setText(getResources().getString(R.string.pleasewait));
            } else {
                // Offline starts continue with the stored list; no listener is added, so onDestroy
                // has nothing to remove.
                text_progress.setText(getResources().getString(R.string.loadingnocon));
                loadingSplash();
            }
        } else {
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    public void loadParseDATA(final String content_string) {
        // The download and the database writes run on one background thread. Calling shutdown
        // right after execute lets that task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            clearOldData();
            int length;
            JSONArray jSon_Array_items;
            JSONObject jSon_Obj;
            JSONArray jSon_Array_category;
            try {
                // Any failure from here on, whether a network error, a missing key or a bad array,
                // skips the remaining writes, so the tables keep only the rows added before it.
                jSon_Obj = new JSONObject(NetworkUtils.getJSONString(content_string));
                //data adnetwork json
                JSONObject jSon_Obj_adnetwork = jSon_Obj.getJSONArray("adnetwork").getJSONObject(0);
                PreferenceHelper.saveString("type", jSon_Obj_adnetwork.getString("type"), SplashActivity.this);
                // Only type and startapp_appid come from the JSON; the three AdMob ids are copied
                // from string resources on every load.
                PreferenceHelper.saveString("admob_banner", getResources().getString(R.string.admob_banner), SplashActivity.this);
                PreferenceHelper.saveString("admob_inter", getResources().getString(R.string.admob_interstitial), SplashActivity.this);
                PreferenceHelper.saveString("admob_openapp", getResources().getString(R.string.admob_open_app), SplashActivity.this);
                PreferenceHelper.saveString("startapp_appid", jSon_Obj_adnetwork.getString("startapp_appid"), SplashActivity.this);

                //start data category
                jSon_Array_category = jSon_Obj.getJSONArray("category");
                for (int i = 0; i < jSon_Array_category.length(); i++) {
                    JSONObject jSon_Obj_category = jSon_Array_category.getJSONObject(i);
                    mDatabaseHandler.AddtoCategory(new CategoryItem(
                            jSon_Obj_category.getString("catname"),
                            jSon_Obj_category.getString("catimg")));
                }
                //END data category

                //start data item/list
                jSon_Array_items = jSon_Obj.getJSONArray("items");
                for (int j = 0; j < jSon_Array_items.length(); j++) {
                    JSONObject jSon_Obj_item = jSon_Array_items.getJSONObject(j);
                    mDatabaseHandler.AddtoPlaylist(new PlaylistItem(
                            jSon_Obj_item.getString("file"),
                            jSon_Obj_item.getString("title"),
                            jSon_Obj_item.getString("description"),
                            jSon_Obj_item.getString("type")));
                    // The bar's maximum becomes the item count and its value the current index,
                    // both updated as each item is stored.
                    progressBar.setProgress(j);
                    length = jSon_Array_items.length();
                    progressBar.setMax(length);
                }
                //END data item/list

            } catch (Exception e) {
                e.printStackTrace();
                // not stored as current: the next start downloads the list again
                version = 0;
            }

            // Results are saved on the UI thread after the worker finishes. Setting newInstall to
            // true makes the next reload clear both tables first. These saves run in the same UI
            // task, before the delayed start of MainActivity.
            runOnUiThread(() -> {
                loadingSplash();
                PreferenceHelper.saveInteger("jsVersion", version, SplashActivity.this);
                PreferenceHelper.saveBoolean("newInstall", true, SplashActivity.this);
                PreferenceHelper.saveInteger("versioncode", -1, SplashActivity.this);
            });
        });
        executor.shutdown();

    }

    private void clearOldData() {
        // Posted to the UI thread because clearOldData runs on the worker.
        runOnUiThread(() -> text_progress.setText(R.string.notif_loaddata));
        // The tables are wiped only after an earlier run of loadParseDATA has set newInstall; on
        // the first load, new rows go into the tables as they are.
        if (PreferenceHelper.getBoolean("newInstall", SplashActivity.this)) {
            mDatabaseHandler.deleteAllDataPlaylist();
            mDatabaseHandler.deleteAllDataCategory();
            Log.e("newInstall", "Delete All Data");
        }
    }

    private void loadingSplash() {
        // Handler() uses the looper of the calling thread. After 2500 ms it starts MainActivity
        // and finishes the splash, so back does not return here.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }, 2500);
    }

    @Override
    public void onDestroy() {
        // mDatabaseVersion is set only when the package and network checks passed, so other starts
        // only log here.
        if (mDatabaseVersion != null) {
            try {
                mDatabaseVersion.b(mValueEventListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v("no_internet", "No Internet Connection");
        }
        super.onDestroy();
    }
}
