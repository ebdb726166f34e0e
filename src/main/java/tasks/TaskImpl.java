/*
 * Task whose outcome is set once, by a result or an exception. complete, result and exception are
 * guarded by lock; each setter marks completion inside the lock, then drains the callback queue
 * outside it, so listeners registered earlier run at that point. A listener added after completion
 * is queued and drained at once by flushCallbacks.
 */
package tasks;

import i5.v_2;

import java.util.concurrent.Executor;

final class TaskImpl extends Task {

    private final Object lock = new Object();
    private final CallbackQueue callbacks = new CallbackQueue();
    private boolean complete;
    private Object result;
    private Exception exception;
    private volatile boolean canceled;

    private final void checkNotComplete() {
        boolean z = true;

        if (this.complete) {
            z = false;
        }

        v_2.j(z, "Task is already complete");
    }

    private final void flushCallbacks() {
        synchronized (this.lock) {
            // Before completion the listener just waits in the queue; the setter's own drain will
            // run it.
            if (!this.complete) {
                return;
            }
        }
        this.callbacks.drain(this);
    }

    @Override
    public final Task addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        this.callbacks.add(new ListenerDispatcher(executor, listener));
        this.flushCallbacks();
        return this;
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    @Override
    public final boolean isSuccessful() {
        boolean z;
        synchronized (this.lock) {
            // false while pending, after an exception, or if canceled; e.g. trySetResult(null)
            // still counts as success.
            if (this.complete && !this.canceled && this.exception == null) {
                return true;
            }
            z = false;
        }
        return z;
    }

    public final void setException(Exception exception) {
        v_2.h((Object) exception, "Exception must not be null");
        synchronized (this.lock) {
            this.checkNotComplete();
            this.complete = true;
            this.exception = exception;
        }
        // Drained after the lock is released, so listener callbacks that query the task from other
        // threads are not kept waiting.
        this.callbacks.drain(this);
    }

    public final void setResult(Object result) {
        synchronized (this.lock) {
            this.checkNotComplete();
            this.complete = true;
            this.result = result;
        }
        this.callbacks.drain(this);
    }

    /**
     * Later calls after completion change nothing: trySetResult(x) followed by trySetException(e)
     * returns false, leaving exception null and isSuccessful true.
     */
    public final boolean trySetException(Exception exception) {
        v_2.h((Object) exception, "Exception must not be null");
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.exception = exception;
        }
        this.callbacks.drain(this);
        return true;
    }

    public final boolean trySetResult(Object result) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.result = result;
        }
        this.callbacks.drain(this);
        return true;
    }
}
