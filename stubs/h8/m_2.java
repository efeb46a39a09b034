// Stand-in for Play Core's TaskCompletionSource (a: its task).
package h8;

public class m_2<ResultT> {
    public final q<ResultT> a = new q<>();
}
