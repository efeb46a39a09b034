// Stand-in for Play Core's activity that hosts the Play Store's review dialog (there is no Play Store here).
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
