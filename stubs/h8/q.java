// Stand-in for Play Core's task implementation (a lock, b listener queue, c complete, d result, e error,
// f() delivers to the queued listeners once complete, a(executor, listener) adds a failure listener).
package h8;

import java.util.ArrayDeque;
import java.util.Queue;

public class q<ResultT> extends e_2<ResultT> {
    public final Object a = new Object();
    public final Listeners b = new Listeners();
    public boolean c;
    public ResultT d;
    public Exception e;

    @Override
    public boolean d() {
        synchronized (a) {
            return c && e == null;
        }
    }

    @Override
    public ResultT c() {
        synchronized (a) {
            // Before completion this gives null, and a failure throws IllegalStateException. Play
            // Core throws IllegalStateException before completion and RuntimeExecutionException on
            // failure.
            if (e != null) {
                throw new IllegalStateException(e);
            }
            return d;
        }
    }

    @Override
    public Exception getException() {
        synchronized (a) {
            return e;
        }
    }

    public void f() {
        synchronized (a) {
            if (!c) {
                return;
            }
        }
        b.b(this);
    }

    public q<ResultT> a(p_2 executor, b_2 listener) {
        b.a(task -> {
            if (!task.d()) {
                executor.execute(() -> listener.onFailure(task.getException()));
            }
        });
        f();
        return this;
    }

    // Completes the task with a result, then delivers to the listeners.
    public void complete(ResultT result, Exception error) {
        synchronized (a) {
            if (c) {
                throw new IllegalStateException("Task is already complete");
            }
            c = true;
            d = result;
            e = error;
        }
        b.b(this);
    }

    // A listener waiting for a task to complete.
    public interface Listener {
        void a(e_2 task);
    }

    // The listeners waiting on a task: each hears of its completion once.
    public static final class Listeners {
        final Queue<Listener> queue = new ArrayDeque<>();

        public void a(Listener listener) {
            synchronized (queue) {
                queue.add(listener);
            }
        }

        public void b(e_2 task) {
            while (true) {
                Listener next;
                synchronized (queue) {
                    next = queue.poll();
                }
                if (next == null) {
                    return;
                }
                next.a(task);
            }
        }
    }
}
