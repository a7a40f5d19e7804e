/*
 * Runs the fragment's loadData on a separate thread once started.
 */
package com.jalmetix.banner;

class AdLoadThread extends Thread
{
	final AdFragment ad;

	AdLoadThread(AdFragment fragment)
	{
		super();
		ad=fragment;
	}

	public void run()
	{
		ad.loadData();
	}
}
