/*
 * Bridges the callback queue to a listener: onComplete checks that a listener is set under the
 * shared lock, then posts a DispatchRunnable so the listener runs on the given executor.
 */
package tasks;

import java.util.concurrent.Executor;

final class ListenerDispatcher implements CompleteCallback {
    final Object lock = new Object();

    private final Executor executor;
    OnCompleteListener listener;

    public ListenerDispatcher(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final Task task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new DispatchRunnable(this, task));
    }
}
