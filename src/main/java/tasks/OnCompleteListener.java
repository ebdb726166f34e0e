/*
 * Has one abstract method, so callers can supply it as a lambda.
 */
package tasks;

/**
 * Called once a task has completed, with either a result or an exception.
 */
public interface OnCompleteListener {
    void onComplete(Task task);
}
