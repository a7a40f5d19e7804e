/*
 * Worker thread for SortFragment's first load: reads the cache, then fetches from the network
 * unless retryTimes is 0.
 */
package com.jalmetix.banner;

class LoadThread extends Thread {
	final DelayedLoadRunnable owner;

	LoadThread(DelayedLoadRunnable paramDelayedLoadRunnable) {
		this.owner = paramDelayedLoadRunnable;

	}

	public void run() {
		this.owner.owner.loadSortFromLocal();
		if (this.owner.owner.retryTimes != 0) {
			this.owner.owner.loadSortFromNetwork();
		}

	}
}
