/*
 * One scheduled step of a ProgressTicker: unless the ticker is stopped or paused, it adds 0.25 to
 * its progress, reports it and schedules the next step.
 */
package br.com.quatazo.poker.app.ticker;

class Tick implements Runnable {
	final ProgressTicker ticker;

	Tick(ProgressTicker ticker) {
		this.ticker = ticker;
	}

	@Override
	public void run() {
		// stop leaves a posted Tick in the queue, and this check ends the chain there.
		if (ticker.stopped || ticker.paused) {
			return;
		}

		ticker.progress += 0.25f;
		ticker.notifyProgress();
		ticker.tick();
	}
}
