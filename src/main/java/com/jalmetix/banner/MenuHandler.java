/*
 * Receives requestMenuData's result on the thread it was created on: 22 hides the loading view and
 * calls loadMenus, while -22 only hides it.
 */
package com.jalmetix.banner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MenuHandler extends Handler
{
	final MenuController owner;

	MenuHandler(MenuController controlller){
		super();
		owner = controlller;
	}

	public void handleMessage(Message msg)
	{
		if(msg.what==22){
			if(owner.loadingView!=null){
				owner.loadingView.setVisibility(View.GONE);
			}
			owner.loadMenus();
		}
		else if(msg.what==-22){
			if(owner.loadingView!=null){
				owner.loadingView.setVisibility(View.GONE);
			}
		}		
	}
}
