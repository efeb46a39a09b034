// Stand-in for Firebase's Path: the keys from the root to a node.
package d9;

import java.util.ArrayList;
import java.util.List;

import l9.b_2;

public class l_2 {
    final List<b_2> keys;

    public l_2(List<b_2> keys) {
        this.keys = keys;
    }

    public l_2 child(String child) {
        List<b_2> childKeys = new ArrayList<>(keys);
        childKeys.add(new b_2(child));
        return new l_2(childKeys);
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    // The first key.
    public b_2 D() {
        return keys.isEmpty() ? null : keys.get(0);
    }
}
