// Stand-in for FirebaseDatabase (a() instance, b() root reference) over the tree in the JSON file that the
// "firebase.data" setting names (default: the sample data in stubs/firebase-data.json).
package y8;

import java.util.ArrayList;

import d9.l_2;
import d9.v_2;

public class g_2 {
    final v_2 repo;

    g_2(v_2 repo) {
        this.repo = repo;
    }

    public static g_2 a() {
        return new g_2(new v_2(System.getProperty("firebase.data", "stubs/firebase-data.json")));
    }

    public e_2 b() {
        return new e_2(repo, new l_2(new ArrayList<>()));
    }
}
