// Stand-in for Play Core's review request, run over the Play Store connection; with no Play Store to answer, it fails.
package e8;

import h8.m_2;

public class g_2 implements Runnable {
    final m_2 source;

    public g_2(i_2 service, m_2 source, m_2 callbackSource) {
        this.source = source;
    }

    @Override
    public void run() {
        source.a.complete(null, new a_2());
    }
}
