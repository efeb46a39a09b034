/*
 * Copies every item of an ItemIterable into a new ArrayList in iteration order, then swaps empty
 * and one-item results for the Collections singletons.
 */
package collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ListConverter extends CollectionBase {
    public static final List toList(ItemIterable items) {
        ArrayList result = new ArrayList();
        List list = result;
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            list.add(item);
        }

        // Empty and single-element results are replaced by compact immutable lists
        List converted = list;
        switch(converted.size()) {
            case 0:
                converted = Collections.emptyList();
                break;
            case 1:
                converted = Collections.singletonList(converted.get(0));
        }

        // Two or more items return the ArrayList built above, while a one-item result [x] comes
        // back as singletonList(x).
        return converted;
    }
}
