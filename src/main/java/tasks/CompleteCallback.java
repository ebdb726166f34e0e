/*
 * Receives a finished Task; ListenerDispatcher implements it for CallbackQueue.
 */
package tasks;

interface CompleteCallback {
    void onComplete(Task task);
}
