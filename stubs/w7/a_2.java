// Stand-in for Play Core's AppUpdateInfo (a availability, b install status, a(options) the update flow's intent or null).
package w7;

import android.app.PendingIntent;

public class a_2 {
    public final int a;
    public final int b;
    final PendingIntent updateIntent;

    a_2(int availability, int installStatus, PendingIntent updateIntent) {
        a = availability;
        b = installStatus;
        this.updateIntent = updateIntent;
    }

    public PendingIntent a(c_2 options) {
        return updateIntent;
    }
}
