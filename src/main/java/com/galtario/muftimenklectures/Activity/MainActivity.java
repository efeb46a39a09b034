/*
 * Runs the app's main screen: a toolbar and navigation drawer over a container that starts with a
 * HomeFragment, plus banner and interstitial ads. On creation it starts an update check whose
 * install-state listener raises a Snackbar once an update has downloaded. When the network is up,
 * it also registers a listener on the "serverpromo" path that reads dataID, dataTitle, dataIMG and
 * dataURL and may show a promo. Drawer items switch the night-mode preference, return to home, or
 * start the rate, share, send and privacy-policy actions. onDestroy detaches both listeners
 * registered in onCreate and releases the player held by PlayerActivity.
 */
package com.galtario.muftimenklectures.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.galtario.muftimenklectures.R;
import com.galtario.muftimenklectures.AdNetwork.AdManager;
import com.galtario.muftimenklectures.AdNetwork.AppActions;
import com.galtario.muftimenklectures.Fragments.HomeFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import d9.l_2;
import d9.r0_2;
import d9.v_2;

import h8.f_2;
import h8.j_2;
import h8.p_2;
import h8.q;

import java.util.ArrayList;
import java.util.Objects;

import l9.m_2;

import utils.DatabaseHandler;
import utils.NetworkUtils;
import utils.PreferenceHelper;

import y8.n_2;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so the last promo id read by any instance is visible to all other code until the
     * process ends.
     */
    public static int dataID;
    w7.b_2 appUpdateManager;
    DatabaseHandler mDatabaseHandler;
    FrameLayout frame_layout;
    NavigationView navigationView;
    Toolbar toolbar;
    n_2 mValueEventListener;
    y8.e_2 mDatabase;
    public String dataTitle;
    public String dataIMG;
    public String dataURL;
    /**
     * Passed when the update flow starts; onActivityResult matches on this value to log a failed
     * flow.
     */
    int MY_REQUEST_CODE = 999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdManager.initialAds(this);
        AdManager.loadBannerAd(this);

        // Runs after setContentView, which matters because an update that has already downloaded
        // goes to popUp, and popUp searches upward from R.id.container.
        checkUpdate();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Register the toggle as a drawer listener
        drawer.addDrawerListener(toggle);
        // Sync the toggle indicator with the current drawer state
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first drawer item as current, matching the HomeFragment placed in the
        // container below.
        navigationView.getMenu().getItem(0).setChecked(true);

        // theme_default is set only after the user toggles the theme from the drawer, so until
        // then the item keeps its layout title; once it is set, a true uiMode shows nav_light and
        // a false one nav_dark.
        if (PreferenceHelper.getBoolean("theme_default", MainActivity.this)) {
            if (PreferenceHelper.getBoolean("uiMode", MainActivity.this)) {
                navigationView.getMenu().findItem(R.id.nav_theme).setTitle(getResources().getString(R.string.nav_light));
            } else {
                navigationView.getMenu().findItem(R.id.nav_theme).setTitle(getResources().getString(R.string.nav_dark));
            }
        }

        frame_layout = findViewById(R.id.container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The container is replaced without a back stack entry, so home is the level where
        // onBackPressed sees a count of zero.
        transaction.replace(R.id.container, new HomeFragment());
        transaction.commit();

        // Offline starts register nothing, so mDatabase stays null and onDestroy only logs.
        if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            mDatabaseHandler = new DatabaseHandler(this);
            n_2 postListener = new n_2() {
                @Override
                public void onDataChange(y8.b_2 dataSnapshot) {
                    for (m_2 child : dataSnapshot.a) {

                        // requireNonNull throws if a key is absent, and parseInt throws
                        // NumberFormatException unless dataID is a decimal integer, e.g. "7" gives
                        // 7 but "7a" fails.
                        Object idValue = dataSnapshot.a("dataID").c();
                        Objects.requireNonNull(idValue);
                        MainActivity.dataID = Integer.parseInt(idValue.toString());

                        Object titleValue = dataSnapshot.a("dataTitle").c();
                        Objects.requireNonNull(titleValue);
                        dataTitle = titleValue.toString();
                        Object imageValue = dataSnapshot.a("dataIMG").c();
                        Objects.requireNonNull(imageValue);
                        dataIMG = imageValue.toString();
                        Object urlValue = dataSnapshot.a("dataURL").c();
                        Objects.requireNonNull(urlValue);
                        dataURL = urlValue.toString();

                    }

                     // A promo is shown only when its id is above the stored promo value, all
                     // three strings are non-empty and adPromo is on; e.g. a stored 3 with dataID
                     // 4 passes, while dataID 3 does not. Any empty string only logs.
                     if (PreferenceHelper.getInteger("promo", getApplicationContext()) < dataID) {
                         if (!TextUtils.isEmpty(dataTitle) && !TextUtils.isEmpty(dataIMG) && !TextUtils.isEmpty(dataURL)) {
                             if (PreferenceHelper.getBoolean("adPromo", getApplicationContext())) {
                                 AppActions.showPromoAds(MainActivity.this, dataTitle, dataIMG, dataURL);
                             }
                         } else {
                             Log.v("no_data", "No Data Connection");
                         }
                     }
                }

                @Override
                public void onCancelled(y8.c_2 databaseError) {
                    // A cancelled read only shows a toast; the promo fields keep whatever values
                    // they already had.
                    Toast.makeText(getApplicationContext(), "Firebase Database Error", Toast.LENGTH_SHORT).show();
                }
            };
            y8.e_2 mFirebaseData = y8.g_2.a().b().d("serverpromo");
            // Register the value listener for this reference
            l_2 path = mFirebaseData.b;
            i9.j_2 params = mFirebaseData.c;
            i9.k_2 querySpec = new i9.k_2(path, params);
            v_2 repo = mFirebaseData.a;
            mFirebaseData.a(new r0_2(repo, postListener, querySpec));
            // The reference and the listener are both kept so that onDestroy can hand the same
            // listener back for removal.
            mDatabase = mFirebaseData;
            mValueEventListener = postListener;
        } else {
            Log.v("no_internet", "No Internet Connection");
        }
    }

    public void checkUpdate() {
        w7.e_2 updateComponent;
        // The update component is built once per process under a lock on its holder class and is
        // reused by later calls. The application context is preferred, with the activity as the
        // fallback only when that context is null.
        synchronized (w7.d_2.class) {
            if (w7.d_2.a == null) {
                Context applicationContext = getApplicationContext();
                w7.i_2 updateModule = new w7.i_2(applicationContext == null ? this : applicationContext);
                w7.d_2.a = new w7.e_2(updateModule);
            }
            updateComponent = w7.d_2.a;
        }
        appUpdateManager = (w7.b_2) updateComponent.a.d_4();
        // The install-state listener is registered before the info request, so states of a
        // download started from onUpdateInfo reach it.
        appUpdateManager.d(installStateUpdatedListener);
        q appUpdateInfoTask = appUpdateManager.b();
        p_2 executor = f_2.a;
        // Only a success listener is attached: the result is cast and passed to onUpdateInfo, and
        // no failure path is registered here.
        j_2 successListener = new j_2(executor, updateInfo -> onUpdateInfo((w7.a_2) updateInfo));
        appUpdateInfoTask.b.a(successListener);
        appUpdateInfoTask.f();
    }


    /**
     * Created with the instance, before onCreate, so checkUpdate can register it. It raises popUp
     * when the download finishes, unregisters itself on INSTALLED, and only logs every other
     * state.
     */
    a8.b_2 installStateUpdatedListener = new a8.b_2() {
        @Override
        public void onStateUpdate(@NonNull InstallState installState) {
            if (installState.c() == InstallStatus.DOWNLOADED) {
                popUp();
            } else if (installState.c() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager.e(installStateUpdatedListener);
                }

            } else {
                Log.i("ContentValues", "InstallStateUpdatedListener: state: " + installState.c());
            }
        }
    };

    private void onUpdateInfo(@NonNull w7.a_2 updateInfo) {
        // The flow starts only when an update is available and updateInfo.a(w7.c_2.c()) is
        // non-null. Otherwise an update whose download already finished goes straight to the
        // install prompt, and any other case is logged.
        if (updateInfo.a == UpdateAvailability.UPDATE_AVAILABLE
                && updateInfo.a(w7.c_2.c()) != null) {
            try {
                // MY_REQUEST_CODE goes with the flow, so its outcome arrives in onActivityResult.
                appUpdateManager.c(updateInfo,
                        MainActivity.this, MY_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (updateInfo.b == InstallStatus.DOWNLOADED) {
            popUp();
        } else {
            Log.e("TAG", "checkForAppUpdateAvailability: something else");
        }
    }

    /**
     * Called from the Snackbar's Install action; it does nothing if checkUpdate never set
     * appUpdateManager.
     */
    private void installNewVersion(View view) {
        if (appUpdateManager != null) {
            appUpdateManager.a();
        }
    }

    private void popUp() {
        // Find the parent that hosts the snackbar
        View view = findViewById(R.id.container);
        ViewGroup parentGroup = null;
        // Walks up from the container. A CoordinatorLayout ends the search at once, and so does
        // the window's content FrameLayout (android.R.id.content). Any other FrameLayout is kept
        // as a fallback, which a higher FrameLayout replaces. With no CoordinatorLayout above it,
        // the search therefore stops at android.R.id.content.
        do {
            if (view instanceof CoordinatorLayout) {
                parentGroup = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                parentGroup = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    view = null;
                }
            }
        } while (view != null);
        // Reached only if neither the container nor any ancestor is a CoordinatorLayout or
        // FrameLayout.
        if (parentGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        // LENGTH_INDEFINITE keeps the prompt on screen until the user taps Install or it is
        // dismissed.
        Snackbar snackbar = Snackbar.make(parentGroup, "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        View.OnClickListener installListener = this::installNewVersion;
        snackbar.setAction("Install", installListener);
        int color = getResources().getColor(R.color.colorWhite);
        snackbar.setActionTextColor(color);
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_REQUEST_CODE) {
            // Only a result other than RESULT_OK is logged; nothing retries the update here.
            if (resultCode != RESULT_OK) {
                Log.d("onActivity", "Update flow failed! Result code: " + resultCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, then pops one fragment. Only at the home level does it
        // show an interstitial and the rating dialog. super is not called, so back alone never
        // finishes the activity here.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();
            } else {
                AdManager.showInterOnBackPress(MainActivity.this);
                AppActions.showDialog(MainActivity.this, getResources().getString(R.string.notif_rate));
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Clears every back stack entry, the oldest one included, before a fresh HomeFragment
            // replaces the container, so back from home reaches the ads and rating branch.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentManager homeFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = homeFragmentManager.beginTransaction();
            transaction.replace(R.id.container, new HomeFragment());
            transaction.commit();
        } else if (id == R.id.nav_theme) {
            // A true uiMode means night mode is on: this branch turns it off and stores false, and
            // the other branch turns it on and stores true. Changing the default night mode can
            // recreate the activity.
            if (PreferenceHelper.getBoolean("uiMode", MainActivity.this)) {
                navigationView.getMenu().findItem(R.id.nav_theme).setTitle(getResources().getString(R.string.nav_light));
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                PreferenceHelper.saveBoolean("uiMode", false, MainActivity.this);
            } else {
                navigationView.getMenu().findItem(R.id.nav_theme).setTitle(getResources().getString(R.string.nav_dark));
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                PreferenceHelper.saveBoolean("uiMode", true, MainActivity.this);
            }
            // Recorded so that later starts of onCreate relabel the theme item from uiMode.
            PreferenceHelper.saveBoolean("theme_default", true, MainActivity.this);
        } else if (id == R.id.nav_rate) {
            AppActions.reviewApp(MainActivity.this);
        } else if (id == R.id.nav_share) {
            AppActions.shareApp(MainActivity.this);
        } else if (id == R.id.nav_send) {
            AppActions.sendApp(MainActivity.this);
        } else if (id == R.id.nav_police) {
            String url = getResources().getString(R.string.privacy_policy_url);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        // Returning true for every id, unknown ones included, lets the drawer show the tapped item
        // as selected.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so an interstitial is requested again after each
        // pause.
        AdManager.loadInterstitialAd(MainActivity.this);
    }

    @Override
    public void onDestroy() {
        // Removes the install listener registered in checkUpdate.
        appUpdateManager.e(installStateUpdatedListener);
        if (mDatabase != null) {
            try {
                // Detaches the promo listener from the same reference it was added to; errors are
                // only printed so that teardown continues.
                mDatabase.b(mValueEventListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v("no_internet", "No Internet Connection");
        }
        // A static call that releases the player kept by PlayerActivity when this activity ends.
        PlayerActivity.releaseExoPlayer();
        super.onDestroy();
    }
}
