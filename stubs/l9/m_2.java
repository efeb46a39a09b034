// Stand-in for Firebase's NamedNode: a child, by its key (a).
package l9;

public class m_2 {
    public final b_2 a;

    public m_2(b_2 key) {
        a = key;
    }
}
