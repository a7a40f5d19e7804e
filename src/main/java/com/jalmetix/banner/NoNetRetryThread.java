/*
 * Worker thread that refetches SortFragment's data from the network after a no-network tap.
 */
package com.jalmetix.banner;

class NoNetRetryThread extends Thread
{
	final NoNetClickListener owner;

	NoNetRetryThread(NoNetClickListener paramNoNetClickListener) {
	this.owner=paramNoNetClickListener;
	}

	public void run() {
		this.owner.owner.loadSortFromNetwork();
	}
}
