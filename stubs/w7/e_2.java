// Stand-in for Play Core's update component (a: the module that provides the update manager).
package w7;

public class e_2 {
    public final i_2 a;

    public e_2(i_2 module) {
        a = module;
    }
}
