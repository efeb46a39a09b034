// Stand-in for Firebase's IndexedNode: only its empty child-index set (d) is named by the app.
package l9;

public class i_2 {
    public static final a9.e_2<m_2> d = new a9.e_2<>();
}
