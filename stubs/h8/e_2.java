// Stand-in for Play Core's Task (d() successful, c() result).
package h8;

public abstract class e_2<ResultT> {
    public abstract boolean d();

    public abstract ResultT c();

    public abstract Exception getException();
}
