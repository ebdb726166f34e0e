/*
 * Checks how a TaskCompletionSource completes its task. Listeners added before completion wait,
 * then each runs once on the executor it was registered with. A listener added after completion
 * runs at once. A failure reaches listeners, and a second plain set throws. After completion,
 * trySet calls report false and keep the first outcome.
 */
package tasks;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskCompletionSourceTest {

    /** Records the runnables it is handed, so a test sees which executor ran a listener. */
    static class RecordingExecutor implements Executor {
        int runs;

        @Override
        public void execute(Runnable command) {
            // Runs the command on the calling thread, so a listener's effect is already in the
            // list when setResult or addOnCompleteListener returns; runs is the number the
            // assertions compare.
            runs++;
            command.run();
        }
    }

    @Test
    public void resultReachesEveryListenerOnItsOwnExecutorAndLateListenersRunAtOnce() {
        TaskCompletionSource source = new TaskCompletionSource();
        RecordingExecutor first = new RecordingExecutor();
        RecordingExecutor second = new RecordingExecutor();
        List<Boolean> seen = new ArrayList<>();
        source.getTask().addOnCompleteListener(first, task -> seen.add(task.isSuccessful()));
        source.getTask().addOnCompleteListener(second, task -> seen.add(task.isSuccessful()));
        // Nothing has completed yet, so registering must not call either listener.
        assertTrue(seen.isEmpty());

        source.setResult(null);
        // Completing once calls both waiting listeners, each seeing a successful task and each
        // going through its own executor exactly once.
        assertEquals(List.of(true, true), seen);
        assertEquals(1, first.runs);
        assertEquals(1, second.runs);

        RecordingExecutor late = new RecordingExecutor();
        source.getTask().addOnCompleteListener(late, task -> seen.add(task.isSuccessful()));
        // The task is already complete, so adding a listener dispatches it straight away through
        // its executor: one run, and a third entry in the list.
        assertEquals(1, late.runs);
        assertEquals(3, seen.size());
    }

    @Test
    public void exceptionReachesListenersAndSecondSetThrows() {
        TaskCompletionSource source = new TaskCompletionSource();
        IllegalStateException failure = new IllegalStateException("boom");
        List<Exception> seen = new ArrayList<>();
        // Runnable::run serves as an executor that runs the listener on the caller's thread.
        source.getTask().addOnCompleteListener(Runnable::run, task -> seen.add(task.getException()));

        source.setException(failure);
        assertEquals(List.of(failure), seen);
        assertFalse(source.getTask().isSuccessful());
        // The task already holds a failure, so setResult throws IllegalStateException instead of
        // replacing the outcome.
        assertThrows(IllegalStateException.class, () -> source.setResult("late"));
    }

    @Test
    public void trySetAfterCompletionKeepsTheFirstOutcome() {
        TaskCompletionSource source = new TaskCompletionSource();
        assertTrue(source.trySetResult("first"));
        // Once an outcome exists, trySet reports false rather than throwing; here a failure and
        // another result are both refused.
        assertFalse(source.trySetException(new RuntimeException("second")));
        assertFalse(source.trySetResult("third"));
        // The first result stands: the task is still successful and carries no exception.
        assertTrue(source.getTask().isSuccessful());
        assertNull(source.getTask().getException());
    }
}
