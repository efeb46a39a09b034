// Stand-in for Play Core's update component holder (a: the component, made once).
package w7;

public class d_2 {
    public static e_2 a;
}
