// Stand-in for Play Core's AppUpdateOptions (c(): the default options).
package w7;

public class c_2 {
    public static c_2 c() {
        return new c_2();
    }
}
