/*
 * Runs a task in three phases. onPreExecute runs on the caller's thread, doInBackground runs on
 * TaskExecutor's shared pool, and onPostExecute runs via MainThreadScheduler with the background
 * result.
 */
package com.weldeno.async;

import com.weldeno.core.MainThreadScheduler;

public abstract class BackgroundTask<Result> {

    public abstract void onPreExecute();

    public abstract Result doInBackground();

    public abstract void onPostExecute(Result result);

    /**
     * Subclasses must not block in onPostExecute, which runs after doInBackground returns.
     */
    public void execute() {
        onPreExecute();
        TaskExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                // The result is final so the inner Runnable can capture it for onPostExecute.
                final Result result = doInBackground();
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
