/*
 * Shows a banner grid of up to four ads inside a caller's layout. The constructor inflates the
 * banner, queues the cached list from the local database, then 200 ms later fetches the list from
 * the server on a new thread and saves the trimmed result back. Both loads write the shared field
 * bean and report through ppHandler, which runs on the thread that built this object and decides
 * whether the grid is shown; a failed fetch hides the grid only when the database supplied
 * nothing.
 */
package com.ralrino.banner.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralrino.banner.adapter.RalrinoGridviewBaseAdapter;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.net.CDataServiceFactory;
import com.ralrino.common.net.CRemoteService;
import com.ralrino.ralrino.views.RalrinoTabActivity;
import com.ralrino.util.CCheckForm;

import java.util.ArrayList;
import java.util.List;

public class RalrinoGridviewAction {
	
	private Activity context;
	private ViewGroup layout;
	public RalrinoGridviewAction(Activity context,ViewGroup layout){
		this.context = context;
		this.layout = layout;
		// Must be set before setView, which reads the database straight away; field initializers
		// such as ppHandler and common have already run before this body, whatever their place in
		// the file.
		_dbAccesser = new DBAccesser(context);	
		setView();
	}
	private GridView gridView;
	private RalrinoGridviewBaseAdapter gridviewBaseAdapter;
	private CCommon common = new CCommon();
	private String menuid = "0";
	private int isFromDB_Havedata = 0;//0品牌推荐列表非从数据库读取 1则有从数据库读取出的数据
	private DBAccesser _dbAccesser;
	private boolean  nodate = false;
	/**
	 * Latest list, written by the database load and by the fetch thread; setAdapter shows whatever
	 * it holds when a message arrives.
	 */
	private CBean bean;
	 @SuppressLint("HandlerLeak")
	private Handler ppHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
			// Codes: 11 fetch ok, -11 fetch failed, 22 database has ads, -22 database empty. For
			// example, a database with three ads sends 22 and sets the flag to 1, so a later -11
			// leaves the grid visible; with an empty database the flag stays 0 and -11 hides the
			// grid.
			if(msg.what == 11){
				nodate = false ;
				setAdapter(nodate);
			}else if(msg.what == -11){
				//表示后台返回的数据有误或没有返回数据，但要判断从数据库是否取得了数据
				if(isFromDB_Havedata == 0){
					nodate = true ;
					setAdapter(nodate);
				}
			}else if(msg.what == 22){
				isFromDB_Havedata = 1;
				nodate = false;
				setAdapter(nodate);
			}else if(msg.what == -22){
				isFromDB_Havedata = 0;
			}
    	}
    };
	private void setAdapter(boolean nodate){
		gridView.setNumColumns(4);
		if(nodate){
			gridView.setVisibility(View.GONE);
		}else{
			gridView.setVisibility(View.VISIBLE);
			// A new adapter is built on each call from the current bean list, so message 11
			// replaces the cached ads with the fetched ones.
			gridviewBaseAdapter = new RalrinoGridviewBaseAdapter(context,bean.getAdList());
			gridView.setAdapter(gridviewBaseAdapter);

			// The click listener is an inner class of the adapter, so it has to be created from
			// this adapter instance.
			RalrinoGridviewBaseAdapter.ItemClickEventUpdate itemClickEventUpdate = gridviewBaseAdapter.new ItemClickEventUpdate();
			gridView.setOnItemClickListener(itemClickEventUpdate);	//实现事件
		}
	}
	public void setView(){
		if(layout != null){
			
			LinearLayout ll_index = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_banner");
			layout.addView(ll_index);
			View tv_more = common.getViewWithID(context, "tv_more",layout);
			tv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent();
					intent.setClass(context, RalrinoTabActivity.class);
					context.startActivity(intent);
				}
			});
			
			gridView = (GridView) common.getViewWithID(context, "index_gridview",layout);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			getGridViewListFromDB();
			// The network thread starts 200 ms after the cached list was queued, and its result
			// comes back through ppHandler.
			ppHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(){
						@Override
						public void run() {
							// This gives the fetch thread a Looper before getGridViewList runs.
							// The Looper is told to quit first, so loop() returns and the thread ends.
							Looper.prepare();
							getGridViewList();
							Looper.myLooper().quit();
							Looper.loop();
						}
					}.start();
				}
			}, 200);
		}
	}
	
	
    private void getGridViewListFromDB(){
		Message msg = new Message();
		bean = new CBean();

    	bean = _dbAccesser.getAD_gridview_list();
        	bean.setCode("100");
        	bean.setMsg("成功");
        	// The code is first forced to 100 and replaced by 101003 only for a missing or empty
        	// list, so the message is 22 exactly when the cached list has entries.
        	if(bean != null && (bean.getAdList() == null  || bean.getAdList().size() == 0)){
    			bean.setCode("101003");
    			bean.setMsg("无列表数据记录");
    		}
			if(bean.getCode().equals("100") || bean.getCode().equals("200") || bean.getCode().equals("300")){
				msg.what = 22;
			}else{
				msg.what = -22;
			}

    	ppHandler.sendMessage(msg);
    }
	private void getGridViewList(){
		Message msg = new Message();
		CRemoteService cRemoteService = CDataServiceFactory.getCRemoteService(context);
		try {
			bean = cRemoteService.getGridViewList(context);
			if(bean != null )
			{

				if(bean.getCode().equals("100")){
					msg.what =  11;
					List<ResponseAD> AD_details = new ArrayList<ResponseAD>();
					AD_details = bean.getAdList();
					List<ResponseAD> compareList = new ArrayList<ResponseAD>();
					compareList = common.compare(context, AD_details, menuid);
					List<ResponseAD> saveList = new ArrayList<ResponseAD>();
					List<ResponseAD> needList = new ArrayList<ResponseAD>();
					// k counts kept entries only, and the loop stops right after the fourth is
					// added. For example, statuses 1, 3, 0, 2, 5, 6, 7 keep 1, 0, 5 and 6, and 7
					// is never examined.
					int k = 0;
					// keep at most four entries whose setup status is none of "3", "22", "2", "4"
					for (ResponseAD responseAD : compareList) {
						if (!"3".equals(String.valueOf(responseAD.getSetupstatus())) && !"22".equals(String.valueOf(responseAD.getSetupstatus()))  && !"2".equals(String.valueOf(responseAD.getSetupstatus())) && !"4".equals(String.valueOf(responseAD.getSetupstatus()))) {
							needList.add(responseAD);
							k++;
							if(k>=4){
								break;
							}
						}
						if("3".equals(String.valueOf(responseAD.getSetupstatus()))){
							saveList.add(responseAD);
						}

					}
					// The trimmed list replaces the fetched one in bean before it is saved under
					// menuid and shown; message 11 shows the grid even when no entry survived the
					// filter.
					bean.setAdList(needList);
					_dbAccesser.deleteGridviewListAndSave_item(bean, menuid);
				}else if(bean.getCode().equals("101001") || bean.getCode().equals("201001")){
					msg.what = -11;
					if(CCheckForm.isExistString(bean.getCode())){
						msg.arg1 = Integer.parseInt(bean.getCode());
					}
				}else{
					msg.what = -11;
				}
			}else{
				msg.what = -11;
			}	
			ppHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the fetch, compare or save ends like a failed reply, so the grid
			// still falls back on the database result.
			msg.what = -11;
			ppHandler.sendMessage(msg);
		}
		
	}
}
