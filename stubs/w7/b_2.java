// Stand-in for Play Core's AppUpdateManager. There is no Play Store here: it answers "no update available"
// unless a test's own call to setUpdate() says otherwise. Completing a downloaded update installs it and
// tells the registered install-state listeners.
package w7;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.LinkedHashSet;
import java.util.Set;

import h8.q;

public class b_2 {
    static int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    static int installStatus = InstallStatus.UNKNOWN;
    final Context context;
    final Set<a8.b_2> listeners = new LinkedHashSet<>();

    b_2(Context context) {
        this.context = context;
    }

    // For tests only: what the Play Store would report.
    public static void setUpdate(int updateAvailability, int status) {
        availability = updateAvailability;
        installStatus = status;
    }

    public static int installStatus() {
        return installStatus;
    }

    public q<a_2> b() {
        PendingIntent flow = null;
        if (availability == UpdateAvailability.UPDATE_AVAILABLE) {
            // An available update opens the app's store page, unlike Play Core, which starts its
            // own in-app update flow.
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            flow = PendingIntent.getActivity(context, 0, store, PendingIntent.FLAG_IMMUTABLE);
        }
        q<a_2> task = new q<>();
        task.complete(new a_2(availability, installStatus, flow), null);
        return task;
    }

    public void c(a_2 info, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(info.a(c_2.c()).getIntentSender(), requestCode, null, 0, 0, 0);
    }

    public void d(a8.b_2 listener) {
        listeners.add(listener);
    }

    public void e(a8.b_2 listener) {
        listeners.remove(listener);
    }

    // Completes a downloaded update.
    public q<Void> a() {
        q<Void> task = new q<>();
        if (installStatus != InstallStatus.DOWNLOADED) {
            task.complete(null, new IllegalStateException("No downloaded update to install"));
            return task;
        }
        // Play Core restarts the app to install; this stub only changes its static state, so the
        // app keeps running.
        installStatus = InstallStatus.INSTALLED;
        availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
        for (a8.b_2 listener : listeners.toArray(new a8.b_2[0])) {
            listener.onStateUpdate(new InstallState(InstallStatus.INSTALLED));
        }
        task.complete(null, null);
        return task;
    }
}
