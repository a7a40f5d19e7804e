/*
 * Binds a shared list of ResponseAD gift entries to list rows and lets the user claim and copy a
 * gift code. getView builds each row once by resource name, keeps its views in a MyGiftView holder
 * stored as the row tag, and on recycled rows only rebinds data and listeners. A claim runs on a
 * background thread: it sends one RequestAD through CCommon.sendClickGift, and on code "100"
 * writes the returned code and remaining count into the entry, saves it through DBAccesser and
 * posts a Message to the GiftHandler. The list object is the caller's own, so the add and remove
 * methods change what both the caller and running claim threads see, and none of them refreshes
 * the view.
 */
package com.ralrino.ralrino.comp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.common.CCommon;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.GiftCBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.ralrino.comp.handler.GiftHandler;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RalrinoTabGiftAdapter extends BaseAdapter {
	/**
	 * Receives claim results: what is the row position on success, or -2 when the server replies
	 * with a code other than "100".
	 */
	private GiftHandler giftH;
	private CCommon common = new CCommon();
	private Activity context;
	private ImageLoader imageLoader;
	/**
	 * Held by reference as passed in, and shared with every claim thread started from getView.
	 */
	private List<ResponseAD> mResponseADList;

	public RalrinoTabGiftAdapter(Activity context, List<ResponseAD> mResponseADList,GiftHandler giftH,
			ImageLoader imageLoader) {
		this.context = context;
		this.mResponseADList = mResponseADList;
		this.imageLoader = imageLoader;
		this.giftH = giftH;
	}

	@Override
	public int getCount() {
		return mResponseADList.size();
	}

	@Override
	public Object getItem(int position) {
		return mResponseADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an entry's id changes when an earlier entry is removed.
		return position;
	}

	public void addNewsItem(ResponseAD ad) {
		mResponseADList.add(ad);
	}

	public void addNews(List<ResponseAD> list) {
		mResponseADList.addAll(list);
	}

	/**
	 * Later entries shift down by one, so a claim thread still holding an old position sees a
	 * different entry there and skips its write.
	 */
	public void removeObj(int position) {
		mResponseADList.remove(position);
	}

	public void removeAllObj() {
		mResponseADList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGiftView myView;
		if (convertView == null) {
			myView = new MyGiftView();
			// Layout and view ids are looked up by name through CCommon, so these names must exist
			// in the app's resources.
			convertView = (LinearLayout) common.getViewWithLayout(context,"ralrino_10_gift_listview_item");
			myView.appicon = (ImageView) common.getViewWithID(context,"ralrino_10_appicon", convertView);
			myView.appname = (TextView) common.getViewWithID(context,"ralrino_10_gift_name", convertView);
			myView.content = (TextView) common.getViewWithID(context,"ralrino_10_gift_content", convertView);
			myView.explain = (TextView) common.getViewWithID(context,"ralrino_10_gift_explain", convertView);
			myView.surplusnum = (TextView) common.getViewWithID(context,"ralrino_10_gift_num", convertView);
			myView.actcode = (TextView) common.getViewWithID(context,"ralrino_10_gift_code", convertView);
			myView.admodtime = (TextView) common.getViewWithID(context,"ralrino_10_gift_time", convertView);
			myView.getButton = (Button) common.getViewWithID(context,"ralrino_10_gift_getcode", convertView);
			myView.getButton.setTag(myView);
			myView.copyButton = (Button) common.getViewWithID(context,"ralrino_10_gift_copycode", convertView);
			myView.codeLinear = (LinearLayout) common.getViewWithID(context, "ralrino_10_gift_codeLayout", convertView);
			myView.timeLinear = (LinearLayout) common.getViewWithID(context, "ralrino_10_gift_timeLayout", convertView);
			// Stored on the row so a recycled convertView skips all the lookups above.
			convertView.setTag(myView);
		} else {
			myView = (MyGiftView) convertView.getTag();
		}
		final ResponseAD ad = (ResponseAD) getItem(position);
		// The placeholder icon is set before the asynchronous load so a recycled row does not keep
		// showing the previous entry's icon while the new one loads.
		myView.appicon.setTag(ad.getAppicon());
		myView.appicon.setImageResource(common.getResidWithDrawable(context,"ralrino_10_icon"));
		imageLoader.displayImage(ad.getAppicon(), myView.appicon, "Icon_logo");
		myView.appname.setText(ad.getAppname());
		myView.content.setText(ad.getSlogan());
		myView.explain.setText(ad.getApplink());
		myView.surplusnum.setText(ad.getSharenum());
		// The appversion field carries the gift's activation code; an empty string means the gift
		// has not been claimed yet.
		myView.actcode.setText(ad.getAppversion());
		myView.admodtime.setText(ad.getAdcreatetime());
		
		// Example: appversion "" shows the time row and get button, hides the code row as
		// INVISIBLE (its space is kept) and the copy button as GONE; once a claim stores a code,
		// the reverse applies. appversion must not be null here.
		if(ad.getAppversion().equals("")){
			myView.timeLinear.setVisibility(View.VISIBLE);
			myView.codeLinear.setVisibility(View.INVISIBLE);
			myView.getButton.setVisibility(View.VISIBLE);
			myView.copyButton.setVisibility(View.GONE);
		}else{
			myView.timeLinear.setVisibility(View.INVISIBLE);
			myView.codeLinear.setVisibility(View.VISIBLE);
			myView.getButton.setVisibility(View.GONE);
			myView.copyButton.setVisibility(View.VISIBLE);
		}
		
		View line = common.getViewWithID(context, "ralrino_10_line", convertView);
		// The divider is hidden only under the last row; with 5 entries that is position 4.
		if (position == mResponseADList.size() - 1) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		// Final copy for the listeners, which are reattached on every bind so they capture this
		// position's entry and holder.
		final MyGiftView view=myView;
		myView.getButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					public void run() {
						List<RequestAD> questList = new ArrayList<RequestAD>();
						RequestAD reqAD = new RequestAD();
						reqAD.setReqid(ad.getReqid());
						reqAD.setAdid(ad.getAdid());
						reqAD.setMenuid(ad.getPraisenum());
						questList.add(reqAD);
						// Runs off the UI thread; a reply with code "100" is expected to be a
						// GiftCBean, as the cast below relies on.
						CBean code = common.sendClickGift(context, questList);
						if (code.getCode().equals("100")) {
							try {
								// The entry is checked to be the same ad, so a list
								// changed since the click is not overwritten. An out-of-range
								// position throws and is caught below.
								if(ad.equals(mResponseADList.get(position))){
									GiftCBean giftcode = (GiftCBean) code;
									ad.setAppversion(giftcode.getActivcode());
									ad.setSharenum(giftcode.getSurplus());
									DBAccesser dbAccesser = new DBAccesser(context);
									List<ResponseAD> list=new ArrayList<ResponseAD>();
									list.add(ad);
									dbAccesser.saveGiftList_item(list, null, "gift");
									// Kept at the same index so other positions do not
									// shift.
									mResponseADList.set(position, ad);
									// The UI update is left to the handler; what carries the
									// position and obj the holder captured when this row was
									// bound.
									Message msg = Message.obtain(giftH);
									msg.what = position;
									msg.obj = view;
									msg.sendToTarget();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Only the failure code is sent; no position or view goes with it.
							Message msg = Message.obtain(giftH);
							msg.what = -2;
							msg.sendToTarget();
						}
					}
				}.start();

			}
		});
		myView.copyButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 得到剪贴板管理器
				if (!view.actcode.getText().toString().equals("")&& view.actcode.getText().toString() != null) {
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(view.actcode.getText().toString());
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views; created once for each newly built row and reused through the row tag.
	 */
	public class MyGiftView {
		public ImageView appicon;
		public TextView appname;

		public TextView content;

		public TextView explain;

		public TextView surplusnum;

		public TextView actcode;

		public TextView admodtime;

		public LinearLayout codeLinear;
		public LinearLayout timeLinear;
		
		public Button getButton;
		public Button copyButton;
	}

}
