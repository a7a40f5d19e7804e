/*
 * Hosts a detail screen whose view is built and filled by a RalrinoDetailAction created from the
 * keyid and p_recomid intent extras. If the activity is restored from a state bundle with HomeExit
 * true and SysUtil.getAppid returns "0" or "", it finishes instead of building anything. Half a
 * second after creation, a background thread stops and removes the active timer tasks whose menu
 * id matches the current CApplication adDetail. On destroy it unregisters the action's broadcast
 * receiver and releases the cached big image. A result with request code 0 reports a share of
 * adShare.
 */
package com.ralrino.ralrino.views;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.download.bean.TimeTaskLBBean;
import com.ralrino.common.views.BaseActivity;
import com.ralrino.ralrino.action.RalrinoDetailAction;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.SysUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 游戏详情
 */
public class RalrinoDetailActivity extends BaseActivity{
	
	private CCommon common = new CCommon();
	private String keyid;//栏目id
	private String p_recomid;//输入的推荐人ID
	private RalrinoDetailAction ralrinoDetail;

	private Handler mHandler = new Handler();
	private int enterAnim, exitAnim;
	private boolean isuxgridview;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stays true unless the restored-state check finishes the activity; every setup step
		// guarded by it is then skipped, which leaves ralrinoDetail null.
		boolean flag = true;
		if(savedInstanceState != null){
			if(savedInstanceState.getBoolean("HomeExit")){
				if(SysUtil.getAppid(this).equals("0") || SysUtil.getAppid(this).equals("") ) {
					
					this.finish();
					flag = false;
				}
			}
		}
		 
		// Extras are read even when the activity is finishing; keyid and p_recomid stay null if
		// the intent carries no extras.
		Bundle bund = getIntent().getExtras(); 
		if (bund != null) {
			keyid = bund.getString("keyid");
			p_recomid = bund.getString("p_recomid");
		}
		
		if(flag){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//窗口与键盘分离
			// Animation resource ids are looked up by name at runtime and applied to this entry
			// transition through overridePendingTransition.
			enterAnim = common.getResidWithAnim(this, "ralrino_10_2_activity_fade");
			exitAnim = common.getResidWithAnim(this, "ralrino_10_2_activity_hold");
			overridePendingTransition(enterAnim, exitAnim);
			
			isuxgridview = getIntent().getBooleanExtra("isuxgridview", false);
			ralrinoDetail = new RalrinoDetailAction(this, p_recomid, keyid);
			View view = ralrinoDetail.initView();
			// setView runs only after the built view is attached with setContentView; when
			// initView returns null the screen is left without content.
			if(view != null){
				setContentView(view);
				ralrinoDetail.setView();
			}
			
			// The 500 ms delay is posted on the main-thread handler, but the map scan itself runs
			// on a new thread.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					new Thread(){
						@Override
						public void run() {
							if(CConstants.ListTimeTaskBeanActive == null || CConstants.ListTimeTaskBeanActive.isEmpty()){
								return;
							}
							
							// Timer ids are collected during iteration and removed from the map
							// afterwards, so the entry set is not modified while it is being
							// walked. Example: entries with menu ids 5 and 7 and an adDetail menu
							// id of 7 kill only the second timer and remove only its id.
							List<String> timeidList = new ArrayList<String>();
							for (Map.Entry<String, TimeTaskLBBean> ent : CConstants.ListTimeTaskBeanActive.entrySet()) {
								TimeTaskLBBean loBean = ent.getValue();
								if(loBean != null && loBean.getmTimeTaskLB() != null){
									String menuId = loBean.getmMenuid();
									// isExistString rejects null, "" and "null" in any case, so
									// entries without a usable menu id are left running.
									if(CCheckForm.isExistString(menuId) 
											&& CApplication.getInstance().adDetail != null 
											&& menuId.equals(CApplication.getInstance().adDetail.getMenuId())){
										loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
										timeidList.add(loBean.getmTimerId());
									}
								}
							}
							
							if(timeidList != null && timeidList.size() > 0){
								for (String string : timeidList) {
									CConstants.ListTimeTaskBeanActive.remove(string);
								}
							}
						}
					}.start();
				}
			}, 500);
		}
	}
	
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when onCreate finished early, because no action or receiver was created then.
		if(common != null && ralrinoDetail != null){
			
			//加载广告列表广播
			unregisterReceiver(ralrinoDetail.myBroadcastReciver);
			if(ralrinoDetail.bean != null && ralrinoDetail.bean.getAdDetail() != null){
				common.clearRecycleBitmapBigImgStringFind(ralrinoDetail.bean.getAdDetail().getImageurl());
			}
		}
		
		System.gc();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		// A first Back press finishes the activity, after first opening the tab app when it was
		// launched from the grid view. Repeated Back events return true without reaching super, so
		// they are consumed. Other keys always go to super.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:// 返回键
				//跳到首页
				if(isuxgridview){
					common.gotoTabAPP(this);
				}
				
				finish();
				flag = super.onKeyDown(keyCode, event);
				break;
				
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
			}
		} else if (keyCode != KeyEvent.KEYCODE_BACK) {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 is the share result; resultCode and data are not checked. The backend
		// notification runs on a separate thread so it stays off the main thread.
		case 0:
			//分享处理
			new Thread(){
				@Override
				public void run() {
					List<RequestAD> questList = new ArrayList<RequestAD>();
					RequestAD reqAD = CApplication.getInstance().adShare;
					//通知后台分享成功
					questList.add(reqAD);
					common.sendShareAD(RalrinoDetailActivity.this, questList);
				}
			}.start();
			break;

		default:
			break;
		}
	}
	
}
