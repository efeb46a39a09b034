// Stand-in for Play Core's OnCompleteListener.
package h8;

public interface a_2<ResultT> {
    void onComplete(e_2<ResultT> task);
}
