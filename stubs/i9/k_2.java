// Stand-in for Firebase's QuerySpec: what a listener watches.
package i9;

import d9.l_2;

public class k_2 {
    public final l_2 path;

    public k_2(l_2 path, j_2 params) {
        this.path = path;
    }
}
