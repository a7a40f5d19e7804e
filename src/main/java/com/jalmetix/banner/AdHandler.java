/*
 * Handles codes sent to an AdFragment by updating its cacheState, requestState and views, and by
 * reporting through report or reportResult.
 */
package com.jalmetix.banner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdHandler extends Handler
{
	final AdFragment ad;

	AdHandler(AdFragment fragment){
		super();
		ad = fragment;
	}

	public void handleMessage(Message msg)
	{
		if(msg.what==44 || msg.what==444 || msg.what==4444){
			ad.cacheState = 1;
			ad.report("db", msg.what);
		}
		else if(msg.what==-44){
			ad.cacheState = 0;
		}
		else if(msg.what==33){
			ad.report("service", msg.what);
		}
		else if(msg.what==-33){
			// The views switch only when cacheState is 0, and a store status of "_NO_NETWORK"
			// shows the no-network view instead of the content.
			if(ad.cacheState==0){
				ad.progressView.setVisibility(View.GONE);
				String noNetworkStatus = ad.store.getStatus(ad.menuId);
				if(noNetworkStatus.equals("_NO_NETWORK")){
					ad.noNetView.setVisibility(View.VISIBLE);
					ad.contentView.setVisibility(View.GONE);
				}
				else{
					ad.noNetView.setVisibility(View.GONE);
					ad.contentView.setVisibility(View.VISIBLE);
				}
			}
			// requestState returns to 0 whatever the cacheState is.
			ad.requestState = 0;
		}
		else if(msg.what==55){
			ad.reportResult("succ");
		}
		else if(msg.what==-55){
			ad.reportResult("fail");
		}
	}
}
