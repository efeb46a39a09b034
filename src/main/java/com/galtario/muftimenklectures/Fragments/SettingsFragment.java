/*
 * Builds the settings screen. Two switches mirror boolean preferences through PreferenceHelper,
 * one label shows a fixed version string, another shows the download folder path, and an update
 * row starts an update check. Each switch is first set from its stored value and only then gets a
 * listener. That listener saves every later change and swaps the label between its enabled and
 * disabled text.
 */
package com.galtario.muftimenklectures.Fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.galtario.muftimenklectures.AdNetwork.AppActions;
import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.R;

import androidx.lifecycle.viewmodel.CreationExtras;

import utils.PreferenceHelper;

import java.io.File;
import java.util.Objects;

public class SettingsFragment extends Fragment {
    /**
     * These views are looked up in onCreateView; unlike the list fragments' fields, they belong to
     * each instance.
     */
    SwitchCompat sw_notification,sw_no_images;
    TextView version_name,pathlocation;
    LinearLayout update;

    public SettingsFragment() {
    }



    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // The cast needs the host to be MainActivity, and requireNonNull throws if it has no
        // support action bar.
        Objects.requireNonNull(((MainActivity)requireActivity()).getSupportActionBar()).setTitle(getString(R.string.nav_settings));

        // Switch NOTIFICATION

        sw_notification = (SwitchCompat)rootView.findViewById(R.id.sw_notification);
        // The stored flag picks both the checked state and the label, so the two agree when the
        // screen opens.
        if (PreferenceHelper.getBoolean("swNotification", getContext())) {
            sw_notification.setChecked(true);
            sw_notification.setText(R.string.enable_notification);
        }else {
            sw_notification.setChecked(false);
            sw_notification.setText(R.string.disable_notification);
        }
        // Attached after setChecked, so setting the initial state above does not write the
        // preference back.
        sw_notification.setOnCheckedChangeListener((@NonNull CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                PreferenceHelper.saveBoolean("swNotification", true, getContext());
                sw_notification.setText(R.string.enable_notification);
            } else {
                PreferenceHelper.saveBoolean("swNotification", false, getContext());
                sw_notification.setText(R.string.disable_notification);
            }
        });


        // Switch no images
        sw_no_images = (SwitchCompat)rootView.findViewById(R.id.sw_no_images);
        // The flag is stored under the key noIMage, and reading the same preference elsewhere
        // needs that exact spelling.
        if (PreferenceHelper.getBoolean("noIMage", getContext())) {
            sw_no_images.setChecked(true);
            sw_no_images.setText(R.string.enable_image);
        } else {
            sw_no_images.setChecked(false);
            sw_no_images.setText(R.string.disable_image);
        }
        // Same pattern as the notification switch: each toggle saves the new value, then updates
        // the label to match it.
        sw_no_images.setOnCheckedChangeListener((@NonNull CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                PreferenceHelper.saveBoolean("noIMage", true, getContext());
                sw_no_images.setText(R.string.enable_image);
            } else {
                PreferenceHelper.saveBoolean("noIMage", false, getContext());
                sw_no_images.setText(R.string.disable_image);
            }
        });

        version_name = (TextView)rootView.findViewById(R.id.version_name);
        pathlocation = (TextView)rootView.findViewById(R.id.path_location);

        version_name.setText("12.56.59");
        update = (LinearLayout) rootView.findViewById(R.id.update);


        // DIRECTORY_DOWNLOADS is only the standard folder name, not an absolute path. The label
        // therefore shows that folder name, a separator, and the app name.
        String st1 = Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.app_name);
        pathlocation.setText(st1);


        update.setOnClickListener(v -> {
            // The toast appears as soon as this call returns; it does not wait for any result from
            // the update check.
            AppActions.checkUpdateApp(getActivity());
            Toast.makeText(getContext(), getResources().getString(R.string.check_update),Toast.LENGTH_SHORT).show();
        });

        return rootView;
    }

}
