/*
 * Runs a channel query on a background thread and hands the outcome to the main thread through a
 * TaskCompletionSource's task. subscribe starts the work at once, so every call runs the query
 * again. dispose only sets a flag that the main-thread callback checks before calling onResult or
 * onError, so a running query still finishes.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import model.ChannelItem;

/**
 * A guide query run off the main thread. subscribe delivers its result or its failure on the main thread;
 * once disposed, nothing more is delivered.
 */
public final class SearchTask {
    /**
     * Static and single-threaded, so the queries of all SearchTask instances run one after another
     * in the order they were submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Callable<List<ChannelItem>> query;
    private volatile boolean disposed;

    public SearchTask(Callable<List<ChannelItem>> query) {
        this.query = query;
    }

    public SearchTask subscribe(Function1<? super List<ChannelItem>, Unit> onResult, Function1<? super Throwable, Unit> onError) {
        TaskCompletionSource source = new TaskCompletionSource();
        // A one-slot array lets the worker lambda store the result, since a local that a lambda
        // captures must be effectively final.
        Object[] result = new Object[1];
        WORKER.execute(() -> {
            try {
                result[0] = query.call();
                source.setResult(result[0]);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        Handler main = new Handler(Looper.getMainLooper());
        source.getTask().addOnCompleteListener(main::post, task -> {
            if (!disposed) {
                if (task.isSuccessful()) {
                    onResult.invoke((List<ChannelItem>) result[0]);
                } else {
                    onError.invoke(task.getException());
                }
            }
        });
        return this;
    }

    public void dispose() {
        disposed = true;
    }
}
