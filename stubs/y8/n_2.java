// Stand-in for Firebase's ValueEventListener.
package y8;

public interface n_2 {
    void onDataChange(b_2 snapshot);

    void onCancelled(c_2 error);
}
