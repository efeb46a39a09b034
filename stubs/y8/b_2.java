// Stand-in for Firebase's DataSnapshot (a children in key order, a(key) child, b reference, c() value).
package y8;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import l9.m_2;

public class b_2 {
    public final List<m_2> a = new ArrayList<>();
    public final e_2 b;
    final Object value;

    public b_2(e_2 reference, Object value) {
        b = reference;
        this.value = value == JSONObject.NULL ? null : value;
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                a.add(new m_2(new l9.b_2(key)));
            }
            a.sort((x, y) -> compareKeys(x.a.a, y.a.a));
        }
    }

    // Firebase's key order: integer keys first, by value, then the others as strings.
    static int compareKeys(String x, String y) {
        boolean xInt = x.matches("-?\\d{1,9}"), yInt = y.matches("-?\\d{1,9}");
        if (xInt && yInt) {
            return Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
        }
        return xInt ? -1 : yInt ? 1 : x.compareTo(y);
    }

    public b_2 a(String key) {
        return new b_2(b.d(key), value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    public Object c() {
        return value;
    }
}
