// Stand-in for Play Core's TaskExecutors (a: the main-thread executor).
package h8;

public class f_2 {
    public static final p_2 a = new p_2();
}
