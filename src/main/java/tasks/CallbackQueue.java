/*
 * Holds completion callbacks and runs them one by one in drain: each poll happens under the lock,
 * each callback runs outside it, so a callback may itself add more.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class CallbackQueue {
    private final Object lock = new Object();
    private Queue pending;
    private boolean running;

    public final void drain(Task task) {
        synchronized (lock) {
            // Only one caller drains at a time; others return and let it pick up their callbacks.
            if (pending == null || running) {
                return;
            }
            running = true;
        }
        // An empty poll ends the drain and clears running in the same locked step, so a callback
        // added right after waits for the next drain call.
        while (true) {
            CompleteCallback next;
            synchronized (lock) {
                next = (CompleteCallback) pending.poll();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            next.onComplete(task);
        }
    }

    public final void add(CompleteCallback callback) {
        synchronized (lock) {
            if (pending == null) {
                pending = new ArrayDeque<>();
            }
            pending.add(callback);
        }
    }
}
