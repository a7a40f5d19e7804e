package com.jalmetix.banner;

/**
 * Posted by initViews, it runs requestMenuData on the handler's thread.
 */
class LoadMenuTask implements Runnable{
	final MenuController owner;
	
	LoadMenuTask(MenuController menu){
		owner = menu;
	}
	
	  public void run()
      {
      	owner.requestMenuData();
      }	
}
