// Stand-in for Play Core's logger.
package c8;

import android.util.Log;

public class e_2 {
    final String tag;

    public e_2(String tag) {
        this.tag = tag;
    }

    public void d(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void b(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
