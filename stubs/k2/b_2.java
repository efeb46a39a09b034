// Stand-in for FirebaseUI's SnapshotParser; here it always parses to model.AppItem (title, url, img).
package k2;

import model.AppItem;

public class b_2 {
    public AppItem a(y8.b_2 snapshot) {
        return new AppItem(text(snapshot, "title"), text(snapshot, "url"), text(snapshot, "img"));
    }

    private static String text(y8.b_2 snapshot, String key) {
        Object value = snapshot.a(key).c();
        return value == null ? null : value.toString();
    }
}
