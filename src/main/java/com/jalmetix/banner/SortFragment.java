/*
 * Shows one source's categories as a two-column grid or as a list, chosen by mode. onCreate builds
 * the root view; when the fragment becomes visible, startLoading binds the grid and list and posts
 * a DelayedLoadRunnable whose LoadThread reads the cache and usually then the network. Each loader
 * stores sortData and messages SortHandler, which calls showResult; the loaded flag keeps a failed
 * network refetch from replacing data already shown from the cache. onDestroy drops pending
 * results and frees the data, cache and adapter.
 */
package com.jalmetix.banner;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

public class SortFragment extends Fragment {
	
	private LinearLayout rootLayout;	
	
	private GridView gridView;
	
	private ListView listView;
	
	/**
	 * "grid" selects the two-column grid; any other value selects the single list.
	 */
	private String mode;
	
	private ResultData sortData;

	Activity activity;

	/**
	 * Null until the first success; setUserVisibleHint loads only while it is null, and the item
	 * threads read rows from it.
	 */
	public CategoryAdapter adapter;
	
	ResourceHelper resourceHelper = new ResourceHelper();

	LinearLayout loadingView;

	LinearLayout noDataView;

	LinearLayout noNetView;
	
	private LocalCache cache;
	
	/**
	 * LoadThread skips the network fetch after the cache read when this is 0; any other value,
	 * like the default 100, fetches as well.
	 */
	int retryTimes = 100;
	
	private View contentView;
	
	String sourceId; 
	
	/**
	 * Set by a 33 message and cleared by -333; while true, a -33 failure keeps the shown data
	 * instead of an empty view.
	 */
	boolean loaded = false;

	private Handler messageHandler = new SortHandler(this);
	
	/**
	 * With this constructor activity and cache stay null, so createRootView returns null and
	 * setUserVisibleHint finishes the host activity.
	 */
	public SortFragment() {

	}
	
	public SortFragment(Activity paramActivity, String paramString1,
			String paramString2,int paramInt) {
		this.activity = paramActivity;
		this.sourceId = paramString1;
		this.mode = paramString2;
		this.cache = new LocalCache(paramActivity);
		this.retryTimes=paramInt;
	}
	
	public View createRootView() {
		if (this.activity == null) {
			return null;
		}

		this.rootLayout = ((LinearLayout) this.resourceHelper.inflateLayout(this.activity,
				"jzad_30_sort"));

		this.rootLayout.setWillNotCacheDrawing(true);
	
		this.noDataView = ((LinearLayout) resourceHelper.findView(this.activity,
				"jzad_30_no_data_view", this.rootLayout));

		this.noDataView.setVisibility(8);

		this.noDataView.setOnClickListener(new RetryClickListener(this));

		this.noNetView = ((LinearLayout) this.resourceHelper.findView(this.activity,
				"jzad_30_no_net_view", this.rootLayout));

		this.noNetView.setVisibility(8);

		this.noNetView.setOnClickListener(new NoNetClickListener(this));

		this.loadingView = ((LinearLayout) this.resourceHelper.findView(this.activity,
				"jzad_30_loading_view", this.rootLayout));
		this.loadingView.setWillNotCacheDrawing(true);
		this.loadingView.setVisibility(0);

		ImageView localImageView = (ImageView) this.resourceHelper.findView(
				this.activity, "jzad_30_loading_img", this.rootLayout);

		int localInt = this.resourceHelper.getAnimId(this.activity,
				"jzad_30_loading_animation");

		localImageView.startAnimation(AnimationUtils.loadAnimation(
				this.activity, localInt));

		return this.rootLayout;
	}


	/**
	 * On "succ" it builds a CategoryAdapter over sortData's items for the mode; any other type
	 * shows the no-network view when there is no network and the no-data view otherwise.
	 */
	public void showResult(String type, String message) {
		if (type.equals("succ")) {		
			if (this.mode.equals("grid")) {
				this.listView.setVisibility(8);			
				adapter = new CategoryAdapter(activity, sortData.getItems(), "sortDFKeys");
				this.gridView.setAdapter( adapter);
				this.gridView.setNumColumns(2);
				this.gridView.setOnItemClickListener(new SortGridItemClickListener(this));
			} else {
				
				adapter = new CategoryAdapter(activity,  sortData.getItems(), "sort_singleDFKeys");
				this.listView.setAdapter(adapter);
				this.listView.setOnItemClickListener(new SortListItemClickListener(this));
		}
	    }else {

		String str =this.resourceHelper.getNetworkType(this.activity);
		if (str.equals("_NO_NETWORK")) {
			this.noNetView.setVisibility(0);
			this.noDataView.setVisibility(8);
		} else {
			this.noDataView.setVisibility(0);
			this.noNetView.setVisibility(8);
		}
	}
	}

	/**
	 * initListViews runs first because showResult uses gridView and listView when results arrive.
	 */
	public void startLoading() {
		initListViews();
		this.noNetView.setVisibility(8);
		this.loadingView.setVisibility(0);
		this.messageHandler.postDelayed(new DelayedLoadRunnable(this), 50L);
	}


	
	public void initListViews() {
		this.gridView =((GridView) resourceHelper.findView(this.activity,"jzad_30_2_SortList", this.rootLayout));
		this.gridView.setWillNotCacheDrawing(true);
		
		StateListDrawable localObject = this.resourceHelper.createSelector(this.activity, this.resourceHelper.getDrawableId(this.activity, "jzad_30_transparent"), this.resourceHelper.getDrawableId(this.activity, "jzad_30_item_highlight"));
		this.gridView.setSelector(localObject);

		
		this.listView = ((ListView) resourceHelper.findView(this.activity, "jzad_30_2_SearchList", this.rootLayout));
		this.listView.setWillNotCacheDrawing(true);

	}
	
	/**
	 * Runs on a worker thread. Code "100" is success and is cached under "23". Any other code
	 * sends -33, with arg1 set to the code when it is numeric, else 0. An exception also sends
	 * -33, with arg1 0.
	 */
	public void loadSortFromNetwork() {
		Message localMessage = new Message();
		ApiClient localClient = ApiFactory.getClient(this.activity);
		try {
			this.sortData = localClient.fetchSortList(this.activity, this.sourceId);
			if (this.sortData != null) {
				if (this.sortData.getCode().equals("100")) {
					localMessage.what = 33;
					this.cache.saveSortList(this.sortData.getItems(), "23", this.sourceId);
				} else {
					localMessage.what = -33;
					// Example: if isNumber accepts "500", arg1 becomes 500 and SortHandler passes
					// "500" to showResult; a code too big for an int makes parseInt throw, landing
					// in the catch with arg1 0.
					if (NumberUtil.isNumber(sortData.getCode())) {
						localMessage.arg1 = Integer.parseInt(this.sortData
								.getCode());
					}
				}
			} else {
				localMessage.what = -33;
			}
			this.messageHandler.sendMessage(localMessage);

		} catch (Exception localException) {
			localException.printStackTrace();
			this.messageHandler.sendEmptyMessage(-33);
		}
	}
	
	/**
	 * Runs first on the LoadThread. A cache hit under "23" and the source id sets items and total
	 * and sends 33; a null or empty list gets code "101003" and sends -333, which only clears
	 * loaded and leaves the spinner showing for the network step.
	 */
	public void loadSortFromLocal() {
		Message localMessage = new Message();
		this.sortData = new ResultData();
		this.sortData.setCode("100");
		this.sortData.setMessage("成功");
		List<SortItem> item = this.cache.loadSortList("23",
				this.sourceId);
		if ((item == null) || (item.isEmpty())) {
			this.sortData.setCode("101003");
			this.sortData.setMessage("无默认分类数据记录");
		} else {
			this.sortData.setItems(item);
			this.sortData.setTotal(String.valueOf(item.size()));

		}

		if (this.sortData.getCode().equals("100")) {

			localMessage.what = 33;
		} else {
			localMessage.what = -333;
		}
		this.messageHandler.sendMessage(localMessage);

	}
	

    /**
     * When restored with "HomeExit" true and SdkState.exitFlag "0" or empty, the activity finishes
     * and no view is built, so onCreateView returns null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        boolean flag=true;				

		if (savedInstanceState != null) {
		if (savedInstanceState.getBoolean("HomeExit")) {
			if (SdkState.exitFlag.equals("0")
					|| SdkState.exitFlag.equals("")) {

				getActivity().finish();
				flag=false;
			}
		}
		}
	if (flag) {
	  contentView = createRootView();
	}
	}



    @Override	
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
        return contentView;	
    }


	@Override
	public void onDestroy() {	
          // Drops already queued results so SortHandler does not call showResult for them after
          // destroy.
          messageHandler.removeMessages(33);
          messageHandler.removeMessages(-33);
		  messageHandler.removeMessages(-333);
          if (this.sortData!=null) {
			  this.sortData.release();
			}
          if (this.cache!=null) {
			this.cache.close();	
		        }    
          if (this.adapter!=null) {
			this.adapter.release();
		}
		super.onDestroy();
	}

	 @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	        super.setUserVisibleHint(isVisibleToUser);


	        if (this.activity!=null) {
				if (isVisibleToUser) {  // if fragment is visible to you and is not loaded yet
	        	
           if (this.adapter==null) {
				startLoading();
			}
       
           }
			}else {
				getActivity().finish();
			}
	    }

	
	
	
}
