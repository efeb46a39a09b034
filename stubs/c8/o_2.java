// Stand-in for Play Core's connection to the Play Store's review service. There is no Play Store here,
// so no review service ever holds one.
package c8;

public class o_2 {
    public void b(Runnable request, h8.m_2 source) {
        request.run();
    }
}
