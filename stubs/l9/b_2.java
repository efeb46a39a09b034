// Stand-in for Firebase's ChildKey: one key of a path (e: ".info").
package l9;

public class b_2 {
    public static final b_2 e = new b_2(".info");
    public final String a;

    public b_2(String key) {
        a = key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && ((b_2) other).a.equals(a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
