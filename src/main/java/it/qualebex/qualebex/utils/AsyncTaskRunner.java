/*
 * Collects Callables and, when execute is called, runs them in order on one background thread,
 * then delivers the non-null results to onPostExecute on the main thread. Each runner runs only
 * once, because the executor is shut down after its first run.
 */
package it.qualebex.qualebex.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Esegue in background i task accodati e consegna i risultati sul main thread.
 */
public abstract class AsyncTaskRunner<T> {

    public final List<Callable<T>> tasks = new ArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void addTask(Callable<T> task) {
        tasks.add(task);
    }

    public void execute() {
        executor.execute(() -> {
            final List<T> results = new ArrayList<>();
            // Tasks run one after another, and a task that throws or returns null is dropped:
            // tasks returning "a", returning null and throwing give the results ["a"].
            for (Callable<T> task : tasks) {
                try {
                    T result = task.call();
                    if (result != null)
                        results.add(result);
                } catch (Exception ignored) {
                }
            }
            handler.post(() -> onPostExecute(results));
            // After shutdown, a second execute on this runner is rejected by the executor.
            executor.shutdown();
        });
    }

    public abstract void onPostExecute(List<T> results);
}
