/*
 * A Runnable posted by executeDelayed that starts the held task with its saved parameters when the
 * delay ends.
 */
package br.com.quatazo.poker.app.task;

class DelayedTask<Params, Progress, Result> implements Runnable {
	final DelayedAsyncTask<Params, Progress, Result> task;
	final Params[] params;

	DelayedTask(DelayedAsyncTask<Params, Progress, Result> task,
			Params[] params) {
		this.task = task;
		this.params = params;
	}

	@Override
	public void run() {
		task.executeCompat(params);
	}

}
