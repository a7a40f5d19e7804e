package com.jalmetix.banner;

/**
 * Started on a new thread by initViews, it runs requestMenuData there.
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
