// Stand-in for Play Core's complete-listener entry: runs the listener on the executor when the task completes.
package h8;

public class h_2<ResultT> implements q.Listener {
    final p_2 executor;
    final a_2<ResultT> listener;

    public h_2(p_2 executor, a_2<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(e_2 task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
