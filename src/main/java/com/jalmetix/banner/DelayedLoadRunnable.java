/*
 * Fired by SortFragment.startLoading's delayed post; starts a LoadThread so the loads run on a
 * worker thread.
 */
package com.jalmetix.banner;

class DelayedLoadRunnable implements Runnable {
	final SortFragment owner;

	DelayedLoadRunnable(SortFragment arg1) {
		this.owner = arg1;

	}

	public void run() {
		new LoadThread(this).start();

	}

}
