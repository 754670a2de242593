/*
 * Drives a progress value from zero up to a maximum, in steps of 0.25 every 250 ms on the thread
 * that created it, and reports each step and the end to a TickListener. tick posts a Tick to the
 * Handler; each Tick advances progress and calls tick again, until progress reaches the maximum
 * and onFinished is called. stop and pause both halt the chain, but only pause can be undone, by
 * resume.
 */
package br.com.quatazo.poker.app.ticker;

import android.os.Handler;

public class ProgressTicker {
	TickListener listener;
	float maxProgress   = 10;
	float progress      = 0;
	boolean stopped     = false;
	boolean paused      = false;
	Handler handler;

	public ProgressTicker(TickListener listener, int maxProgress) {
		this.listener = listener;
		this.maxProgress = maxProgress;
		// A Handler built without a Looper binds to the calling thread's looper, so construct this
		// on a thread that has one; ticks run on that thread.
		this.handler = new Handler();
	}

	public void start() {
		tick();
	}

	protected void tick() {
		if (stopped || paused) {
			return;
		}

		// Example: with maxProgress 10, 40 steps of the exactly representable 0.25 bring progress
		// to exactly 10, about ten seconds after start, and onFinished then runs. A maximum of
		// zero or less finishes at once.
		if (progress < maxProgress) {
			handler.postDelayed(new Tick(this), 250);
		} else {
			listener.onFinished();
		}
	}

	void notifyProgress() {
		listener.onProgress(progress);
	}

	public void stop() {
		// Posted ticks are not removed; each Tick checks this flag when it runs.
		stopped = true;
	}

	public void pause() {
		paused = true;
		// A tick still posted would run on after resume beside the new one.
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * After stop, resume does nothing, because tick still sees stopped.
	 */
	public void resume() {
		paused = false;
		tick();
	}

	/**
	 * After this, start, resume and pause would dereference null fields, so release must be the
	 * last call.
	 */
	public void release() {
		handler = null;
		listener = null;
	}
}
