/*
 * Producer side of a Task: it owns one TaskImpl, hands it out through getTask, and forwards each
 * completion call; the try variants report false when the task is already complete.
 */
package tasks;

public class TaskCompletionSource {

    private final TaskImpl task = new TaskImpl();

    public Task getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(Object result) {
        task.setResult(result);
    }

    public boolean trySetException(Exception exception) {
        return task.trySetException(exception);
    }

    public boolean trySetResult(Object result) {
        return task.trySetResult(result);
    }
}
