// Stand-in for Firebase's DatabaseReference (a repo, b path, c params; d(child); a(registration) adds a
// value listener, b(listener) removes it).
package y8;

import d9.l_2;
import d9.r0_2;
import d9.v_2;
import i9.j_2;

public class e_2 {
    public final v_2 a;
    public final l_2 b;
    public final j_2 c = new j_2();

    public e_2(v_2 repo, l_2 path) {
        a = repo;
        b = path;
    }

    public e_2 d(String child) {
        // Unlike Firebase's child(), this stub does not validate the child path.
        return new e_2(a, b.child(child));
    }

    public void a(r0_2 registration) {
        a.add(registration);
    }

    public void b(n_2 listener) {
        a.remove(listener);
    }
}
