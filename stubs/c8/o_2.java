// Stand-in for Play Core's connection to the Play Store's review service: it runs the request at once.
// There is no Play Store here, so a review service holds one only when a test gives it (e8.i_2.setPlayStore).
package c8;

public class o_2 {
    public void b(Runnable request, h8.m_2 source) {
        request.run();
    }
}
