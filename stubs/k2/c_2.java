// Stand-in for FirebaseUI's ObservableSnapshotArray: a node's children, parsed, kept current by a value listener.
package k2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import l9.m_2;
import y8.e_2;
import y8.n_2;

public class c_2<T> {
    final e_2 reference;
    final b_2 parser;
    final List<T> items = new ArrayList<>();
    n_2 listener;

    public c_2(e_2 reference, b_2 parser) {
        this.reference = reference;
        this.parser = parser;
    }

    @SuppressWarnings("unchecked")
    public void startListening(Runnable onChanged) {
        listener = new n_2() {
            @Override
            public void onDataChange(y8.b_2 snapshot) {
                items.clear();
                for (m_2 child : snapshot.a) {
                    items.add((T) parser.a(snapshot.a(child.a.a)));
                }
                onChanged.run();
            }

            @Override
            public void onCancelled(y8.c_2 error) {
                // This stub only logs the error; FirebaseUI's array also passes it to its
                // listeners' onError.
                Log.w("FirebaseRecyclerAdapter", error.b());
            }
        };
        reference.a(new d9.r0_2(reference.a, listener, new i9.k_2(reference.b, reference.c)));
    }

    public void stopListening() {
        reference.b(listener);
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }
}
