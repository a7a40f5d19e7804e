/*
 * Runs the loader's load method on its own thread once started.
 */
package com.jalmetix.banner;

class BackgroundLoader extends Thread
{
	final AdLoader owner;
	BackgroundLoader(AdLoader loader)
	{
		super();
		owner=loader;
	}

	public void run()
	{
		owner.load();
	}
}
