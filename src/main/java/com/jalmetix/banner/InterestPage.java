/*
 * Builds and runs a page listing interest groups. createView must come before initViews, which
 * finds every view in the inflated root and ends by posting a delayed DelayedLoadRunnable2. The
 * load methods store their result in items and report by message to InterestHandler, which shows
 * the list, falls back from a failed network load to the cache, or shows an empty view. release
 * stops queued work, sets a volatile flag the loaders check, releases the adapter, closes the
 * cache and clears the list.
 */
package com.jalmetix.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetix.appshop.comp.view.JZADMyListview;

import java.util.ArrayList;
import java.util.List;

public class InterestPage {

	/**
	 * Written by the loaders before they send success, then read by showList when the handler
	 * runs.
	 */
	private List  items;

	private InterestAdapter adapter;
	
	private JZADMyListview listView;
	
	private View rootView;
	
	LinearLayout loadingView;

	LinearLayout noDataView;

	LinearLayout noNetView;

	ResourceHelper resourceHelper = new ResourceHelper();

	private Handler messageHandler = new InterestHandler(this);
	
	private LocalCache cache;

	/**
	 * Volatile so a loader on another thread sees release at once and sends nothing afterwards.
	 */
	private volatile boolean released;
	
	Activity activity;

	public InterestPage(Activity mactivity) {
		this.activity = mactivity;
		this.cache=new LocalCache(mactivity);

	}
	
	public View createView() {
		this.rootView = this.resourceHelper.inflateLayout(
				this.activity, "jzad_30_interest");
		return this.rootView;
	}

	public void initViews() {
	    ((TextView) this.resourceHelper.findView(this.activity,"jzad_30_TitleText", this.rootView)).setText("兴趣组");
		
		((LinearLayout) this.resourceHelper.findView(this.activity,"jzad_30_TitleSearchButtonLayout", this.rootView)).setOnClickListener(new InterestSearchClickListener(this));
		
		((LinearLayout) this.resourceHelper.findView(this.activity,"jzad_30_TitleDownButtonLayout", this.rootView)).setOnClickListener(new CategoryClickListener(this));
			
		this.listView = ((JZADMyListview) this.resourceHelper.findView(this.activity,"jzad_30_insterest_listview",this.rootView));

		this.noNetView = ((LinearLayout) this.resourceHelper.findView(this.activity,
				"jzad_30_no_net_view", this.rootView));
		
		this.noDataView = ((LinearLayout) this.resourceHelper.findView(
				this.activity, "jzad_30_no_data_view", this.rootView));

		// Both empty views start hidden and act as retry buttons through their click listeners.
		this.noDataView.setVisibility(8);

		this.noDataView.setOnClickListener(new ReloadClickListener(this));


		this.noNetView.setVisibility(8);

		this.noNetView.setOnClickListener(new NetworkRetryClickListener(this));
	
		this.loadingView = ((LinearLayout) this.resourceHelper.findView(this.activity,"jzad_30_loading_view", this.rootView));
		
		ImageView localImageView= (ImageView) this.resourceHelper.findView(this.activity, "jzad_30_loading_img",this.rootView);

		int localInt = this.resourceHelper.getAnimId(this.activity,	"jzad_30_loading_animation");

		localImageView.startAnimation(AnimationUtils.loadAnimation(this.activity, localInt));

		showLoading();


	}
	
	/**
	 * Builds a new adapter over items on each call, so the list shows whatever the last successful
	 * load stored.
	 */
	final void showList() {
		this.noNetView.setVisibility(8);
		this.noDataView.setVisibility(8);
		this.adapter = new InterestAdapter(this.activity, this.items);
		this.listView.setAdapter(this.adapter);

		
	}
	
	final void showLoading() {
		this.loadingView.setVisibility(0);
		this.noNetView.setVisibility(8);
		// Posting the load through the handler means release's removeCallbacksAndMessages can
		// still cancel it during the 50 ms delay.
		this.messageHandler.postDelayed(new DelayedLoadRunnable2(this), 50L);

	}

	public void release() {
		this.released = true;
		// A null token removes every pending runnable and message of this handler, including a
		// load not yet started.
		this.messageHandler.removeCallbacksAndMessages(null);
		this.messageHandler.removeMessages(33);
		this.messageHandler.removeMessages(-33);
	    this.messageHandler.removeMessages(22);
		this.messageHandler.removeMessages(-22);
		if (this.adapter != null) {
			this.adapter.release();
		}

		if (this.cache != null) {
			this.cache.close();
		}

		if (this.items != null) {
			this.items.clear();
		}
	}
	
    /**
     * Runs on a worker thread. Success stores and caches the interests. Failure sends -33, making
     * the handler try the cache. An exception also sends -33.
     */
    public void loadInterestsFromNetwork()
    {
      Message localMessage = new Message();
      ApiClient localClient = ApiFactory.getClient(this.activity);
      try
      {
       ResultData localJRecommendationData = localClient.fetchInterests(this.activity);
        // A page released during the fetch returns here, so nothing is cached or sent.
        if (this.released) {
          return;
        }
        // A null result fails the same way as a code other than "100".
        if ((localJRecommendationData != null) && (localJRecommendationData.getCode().equals("100")))
        {
          localMessage.what = 33;
          // items is set before sending, so showList on the handler's thread sees the new list.
          this.items = localJRecommendationData.getInterests();
          this.cache.saveInterests(localJRecommendationData.getInterests());
        } else {
        	
        	localMessage.what = -33;
          
        }
        this.messageHandler.sendMessage(localMessage);

      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        if (!this.released) {
          this.messageHandler.sendEmptyMessage(-33);
        }
      }
    }
    
    /**
     * Called by InterestHandler on -33, so it runs on the handler's thread. A null or empty cached
     * list sends -22 for an empty view; otherwise items takes the list and 22 is sent. Example:
     * three cached interests keep code "100" and send 22.
     */
    public void loadInterestsFromLocal() {
        if (this.released) {
            return;
        }
        Message localMessage = new Message();
        ResultData result =new ResultData();
        ArrayList item = this.cache.loadInterests();
        result.setCode("100");
        result.setMessage("成功");
        if ((result != null) && ((item == null) || (item.size() == 0))) {
            result.setCode("101002");
            result.setMessage("无兴趣组数据记录");
        }

        if (result.getCode().equals("100")) {
            localMessage.what = 22;
            this.items = item;
        } else {
            localMessage.what = -22;

        }
        this.messageHandler.sendMessage(localMessage);
    }
	
}
