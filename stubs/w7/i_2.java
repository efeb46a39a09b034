// Stand-in for Play Core's update module (d_4(): the update manager, made once).
package w7;

import android.content.Context;

public class i_2 {
    final Context context;
    b_2 manager;

    public i_2(Context context) {
        this.context = context;
    }

    public synchronized b_2 d_4() {
        if (manager == null) {
            manager = new b_2(context);
        }
        return manager;
    }
}
