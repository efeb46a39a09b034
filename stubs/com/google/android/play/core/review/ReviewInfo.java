// Stand-in for Play Core's ReviewInfo (a() the review flow's intent, c() nothing to show). Only the Play Store
// makes one (e8.g_2).
package com.google.android.play.core.review;

import android.app.PendingIntent;

public abstract class ReviewInfo {
    public abstract PendingIntent a();

    public abstract boolean c();
}
