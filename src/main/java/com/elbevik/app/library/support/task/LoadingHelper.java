package com.elbevik.app.library.support.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread and hands each result to the main thread.
 */
public class LoadingHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public <T> void execute(final Task<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }

    /**
     * Work for {@link #execute(Task)}: doInBackground runs off the main thread, onPostExecute on it.
     */
    public abstract static class Task<T> {

        protected abstract T doInBackground();

        protected void onPostExecute(T result) {
        }
    }
}
