// Stand-in for Play Core's main-thread executor.
package h8;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class p_2 implements Executor {
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
