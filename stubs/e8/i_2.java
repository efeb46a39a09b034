// Stand-in for Play Core's review service (a the Play Store connection: none here, b package, c logger).
package e8;

import android.content.Context;

import c8.o_2;

public class i_2 {
    public static final c8.e_2 c = new c8.e_2("ReviewService");
    public final o_2 a = null;
    public final String b;

    public i_2(Context context) {
        b = context.getPackageName();
    }
}
