// Stand-in for FirebaseRecyclerOptions: the snapshot array an adapter shows.
package k2;

public class d_2<T> {
    final c_2<T> snapshots;

    public d_2(c_2<T> snapshots) {
        this.snapshots = snapshots;
    }

    public c_2<T> getSnapshots() {
        return snapshots;
    }
}
