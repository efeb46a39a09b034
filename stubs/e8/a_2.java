// Stand-in for Play Core's ReviewException.
package e8;

public class a_2 extends Exception {
    public a_2() {
        super("Review error: the Play Store app is not installed");
    }
}
