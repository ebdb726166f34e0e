/*
 * Read side of an asynchronous result: register completion listeners, then query success or the
 * exception.
 */
package tasks;

import java.util.concurrent.Executor;

public abstract class Task {
    public abstract Task addOnCompleteListener(Executor executor, OnCompleteListener listener);

    public abstract Exception getException();

    public abstract boolean isSuccessful();
}
