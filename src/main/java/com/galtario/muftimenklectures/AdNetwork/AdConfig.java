package com.galtario.muftimenklectures.AdNetwork;

/**
 * Holds constants only and cannot be subclassed.
 */
public final class AdConfig {
    // Preference key of the ads switch (on unless set to false).
    public static final String STATUS_AD = "statusAd";
}
