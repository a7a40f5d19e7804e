/*
 * Pages a fixed list of prebuilt Views in a ViewPager and handles clicks on ad items.
 * instantiateItem adds the view at a position to the pager and returns that same view as the page
 * key, which isViewFromObject matches by identity and destroyItem removes. getItemPosition always
 * returns POSITION_NONE, so each notifyDataSetChanged rebuilds every page. ItemClickEvent,
 * attached by a caller to an AdapterView, opens a screen chosen by the ad's click type and reports
 * the click on a background thread.
 */
package com.ralrino.ralrino.comp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.ralrino.common.CCommon;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.ralrino.views.Ralrino30ViewActivity;
import com.ralrino.util.CCheckForm;

import java.util.ArrayList;
import java.util.List;

public class RalrinoViewPageAdapter extends PagerAdapter {
	private Activity context;
	/**
	 * Page views indexed by pager position; mResponseADList is indexed by the clicked AdapterView
	 * position, not by page.
	 */
	private List<View> list;
	private List<ResponseAD> mResponseADList;

	private CCommon common = new CCommon();

	public RalrinoViewPageAdapter(Activity context, List<View> list, List<ResponseAD> mResponseADList) {
		this.mResponseADList = mResponseADList;
		this.context = context;
		this.list = list;
	}

	@Override
	public void destroyItem(View collection, int position, Object o) {
		View view = (View) o;
		((ViewPager) collection).removeView(view);
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return list.size();
	}

	public int getItemPosition(Object object) {
		// Marks each existing page as gone, so after notifyDataSetChanged the pager destroys them
		// and calls instantiateItem again from list.
		return POSITION_NONE;
	}

	@Override
		public Object instantiateItem(View view, int position) {
			ViewPager pViewPager = ((ViewPager) view);
			pViewPager.addView((View) list.get(position));
			// The page view itself serves as the key object, so isViewFromObject can compare by
			// reference.
			return list.get(position);
		}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved and restoreState ignores its input, so the adapter keeps nothing
		// across restarts.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	public class ItemClickEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final ResponseAD ad = mResponseADList.get(position);
			if (ad != null) {
				// Click types: "1" opens the ad detail with click type "301"; "3" and "5" open
				// Ralrino30ViewActivity with fromView "25" or "24", and "5" also passes menuid.
				// Any other or missing type opens nothing, but the click is still reported below.
				if (CCheckForm.isExistString(ad.getAdclicktype())&& ad.getAdclicktype().equals("1")) {
					common.gotoADDetail(context, ad, "301");
				} else if (CCheckForm.isExistString(ad.getAdclicktype())
						&& ad.getAdclicktype().equals("3")) {
					Intent i = new Intent(context, Ralrino30ViewActivity.class);
					Bundle bund = new Bundle();
					bund.putString("fromView", "25");
					bund.putString("keywords", ad.getAppname());
					bund.putString("keyid", ad.getKeyid());
					i.putExtras(bund);
					context.startActivity(i);
				} else if (CCheckForm.isExistString(ad.getAdclicktype())
						&& ad.getAdclicktype().equals("5")) {
					Intent i = new Intent(context, Ralrino30ViewActivity.class);
					Bundle bund = new Bundle();
					bund.putString("fromView", "24");
					bund.putString("keywords", ad.getAppname());
					bund.putString("menuid", ad.getMenuId());
					bund.putString("keyid", ad.getKeyid());
					i.putExtras(bund);
					context.startActivity(i);
				}
				new Thread() {
					public void run() {
						List<RequestAD> questList = new ArrayList<RequestAD>();
						RequestAD reqAD = new RequestAD();
						reqAD.setClicktype("301");
						// Setup status 3 is reported as click status "111"; every other status as
						// "0".
						if (ad.getSetupstatus() == 3) {
							reqAD.setClickstatus("111");
						} else {
							reqAD.setClickstatus("0");
						}
						reqAD.setReqid(ad.getReqid());
						reqAD.setAdid(ad.getAdid());
						reqAD.setMenuid(ad.getMenuId());
						reqAD.setP_recomid(ad.getP_recomid());
						reqAD.setKeyid(ad.getKeyid());
						questList.add(reqAD);
						// Sent on a new thread to keep the network call off the UI thread; the
						// reply is not checked.
						common.sendClickAD(context, questList);
					}
				}.start();
			}
		}
	}

}
