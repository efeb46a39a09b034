// Stand-in for Play Core's receiver of the review dialog's result: completes the flow's task.
package e8;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import h8.m_2;

public class e_2 extends ResultReceiver {
    final m_2 source;

    public e_2(Handler handler, m_2 source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.a.complete(null, null);
    }
}
