// Stand-in for Play Core's review request, run over the Play Store connection: the Play Store answers with
// a review flow to show.
package e8;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

import h8.m_2;

public class g_2 implements Runnable {
    final m_2<ReviewInfo> source;

    public g_2(i_2 service, m_2<ReviewInfo> source, m_2<ReviewInfo> callbackSource) {
        this.source = source;
    }

    @Override
    public void run() {
        source.a.complete(new ReviewInfo() {
            @Override
            public PendingIntent a() {
                // The stand-in dialog (PlayCoreDialogWrapperActivity) needs no Play Store intent.
                return null;
            }

            @Override
            public boolean c() {
                return false;
            }
        }, null);
    }
}
