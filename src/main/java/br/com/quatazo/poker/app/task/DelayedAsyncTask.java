/*
 * Wraps AsyncTask so that subclasses override runInBackground and onResult; doInBackground and
 * onPostExecute are final here. executeDelayed either starts the task now or posts a DelayedTask
 * to a Handler, which starts it after the delay. From API 11 the task runs on the thread-pool
 * executor. An optional done action runs once after onResult and is dropped on cancel.
 */
package br.com.quatazo.poker.app.task;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

public abstract class DelayedAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private Runnable onDoneAction;

	protected void onResult(Result result) {
	}

	protected Result runInBackground(Params... params) {
		return null;
	}

	@SafeVarargs
	final public DelayedAsyncTask<Params, Progress, Result> executeNow(
			Params... params) {
		return executeDelayed(0, params);
	}

	@SafeVarargs
	final public DelayedAsyncTask<Params, Progress, Result> executeDelayed(
			int millis, Params... params) {
		// A delay of 0 or below starts the task immediately. The Handler is bound to the calling
		// thread's looper.
		if (millis > 0) {
			new Handler().postDelayed(new DelayedTask<Params, Progress, Result>(
					this, params), millis);
		} else {
			executeCompat(params);
		}

		return this;
	}
	
    @Override
    protected void onCancelled() {
        super.onCancelled();
        onDoneAction = null;
    }

	@Override
	final protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		onResult(result);

		if (onDoneAction != null) {
			onDoneAction.run();
		}

		// Cleared so the done action runs only once.
		onDoneAction = null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void executeCompat(Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	@SafeVarargs
	@Override
	protected final Result doInBackground(Params... params) {
		return runInBackground(params);
	}

	public DelayedAsyncTask<Params, Progress, Result> setOnDoneListener(
			Runnable action) {
		onDoneAction = action;
		return this;
	}
}
