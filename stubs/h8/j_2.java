// Stand-in for Play Core's success-listener entry: runs the listener on the executor when the task succeeds.
package h8;

public class j_2<ResultT> implements q.Listener {
    final p_2 executor;
    final OnSuccess<ResultT> listener;

    public j_2(p_2 executor, OnSuccess<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(e_2 task) {
        if (task.d()) {
            executor.execute(() -> listener.onSuccess((ResultT) task.c()));
        }
    }

    public interface OnSuccess<ResultT> {
        void onSuccess(ResultT result);
    }
}
