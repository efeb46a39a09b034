// Stand-in for Firebase's ValueEventRegistration: a value listener on one query.
package d9;

import y8.b_2;
import y8.c_2;
import y8.e_2;
import y8.n_2;

public class r0_2 {
    final v_2 repo;
    final n_2 listener;
    final i9.k_2 spec;

    public r0_2(v_2 repo, n_2 listener, i9.k_2 spec) {
        this.repo = repo;
        this.listener = listener;
        this.spec = spec;
    }

    void deliver(Exception failure) {
        if (failure != null) {
            listener.onCancelled(new c_2(failure.toString()));
        } else {
            listener.onDataChange(new b_2(new e_2(repo, spec.path), repo.valueAt(spec.path)));
        }
    }
}
