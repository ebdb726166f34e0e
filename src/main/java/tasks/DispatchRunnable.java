/*
 * Runs on a listener's executor and calls the listener with the task, holding the dispatcher's
 * lock and rechecking for null.
 */
package tasks;

final class DispatchRunnable implements Runnable {
    private final ListenerDispatcher owner;
    private final Task task;

    DispatchRunnable(ListenerDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onComplete(task);
            }
        }
    }
}
