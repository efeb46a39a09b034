// Stand-in for Play Core's OnFailureListener.
package h8;

public interface b_2 {
    void onFailure(Exception e);
}
