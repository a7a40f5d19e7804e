/*
 * Worker thread that refetches SortFragment's data from the network after a no-data tap.
 */
package com.jalmetix.banner;

class RetryThread
  extends Thread
{
	final RetryClickListener owner;

	RetryThread(RetryClickListener paramRetryClickListener) {
	this.owner=paramRetryClickListener;
	}

	public void run() {
		this.owner.owner.loadSortFromNetwork();
	}
}
