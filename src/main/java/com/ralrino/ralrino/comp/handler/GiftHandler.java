/*
 * Updates one row of a gift list after a claim attempt. msg.what holds a status code or the
 * adapter position of the claimed item, and msg.obj holds that row's
 * RalrinoTabGiftAdapter.MyGiftView holder.
 */
package com.ralrino.ralrino.comp.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrino.common.bean.ResponseAD;
import com.ralrino.ralrino.comp.adapter.RalrinoTabGiftAdapter;

public class GiftHandler extends Handler {

	ListView mList;
	Activity context;

	public GiftHandler(ListView mList, Activity context) {
		this.mList = mList;
		this.context = context;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int position = msg.what;
		// -2 shows the failure toast. -1 passes both checks and leaves the row unchanged. Any
		// other value is treated as a list position.
		if (position == -2) {
			Toast.makeText(context, "领取失败",1000).show();
		} else { 
			if (position != -1) {
				ResponseAD ad = (ResponseAD) mList.getAdapter()
						.getItem(position);
				RalrinoTabGiftAdapter.MyGiftView mygift = (RalrinoTabGiftAdapter.MyGiftView) msg.obj;
				mygift.surplusnum.setText(ad.getSharenum());
				mygift.actcode.setText(ad.getAppversion());
				mygift.timeLinear.setVisibility(View.GONE);
				mygift.codeLinear.setVisibility(View.VISIBLE);
				mygift.getButton.setVisibility(View.GONE);
				mygift.copyButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
