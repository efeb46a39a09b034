// Stand-in for Play Core's review service (a the Play Store connection, b package, c logger). There is no
// Play Store here: the service holds no connection unless a test's own call to setPlayStore() gives it one.
package e8;

import android.content.Context;

import c8.o_2;

public class i_2 {
    public static final c8.e_2 c = new c8.e_2("ReviewService");
    static o_2 playStore;
    public final o_2 a = playStore;
    public final String b;

    public i_2(Context context) {
        b = context.getPackageName();
    }

    // For tests only: whether the Play Store is installed.
    public static void setPlayStore(boolean installed) {
        playStore = installed ? new o_2() : null;
    }
}
