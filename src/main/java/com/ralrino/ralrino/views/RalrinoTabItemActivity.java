/*
 * Second-level menu screen: it picks a gift-pack action for menu id "95" and a regular item action
 * for any other id, and feeds both the menuid, menuname and menuorderno extras. It stores itself
 * in the static CConstants.ralrinoTabItemActivity so that other code can reach the current
 * instance. A recreated instance whose stored app id is "0" or "" finishes at once.
 */
package com.ralrino.ralrino.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrino.common.CConstants;
import com.ralrino.common.CVar;
import com.ralrino.common.views.BaseActivity;
import com.ralrino.ralrino.action.RalrinoTabGiftAction;
import com.ralrino.ralrino.action.RalrinoTabItemAction;
import com.ralrino.util.SysUtil;

/**
 * <p>游戏ugame-二级菜单页面
 */
public class RalrinoTabItemActivity extends BaseActivity {
	
	private RalrinoTabItemAction itemImpl;
	private RalrinoTabGiftAction gift;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean flag = true;
		if(savedInstanceState != null){
			if(savedInstanceState.getBoolean("HomeExit")){
				if(SysUtil.getAppid(this).equals("0") || SysUtil.getAppid(this).equals("") ) {
					this.finish();
					flag = false;
				}
			}
		}
		
		if(flag){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//窗口和键盘分离
			
			// The static reference is set before the view is built, and this method never clears
			// it.
			CConstants.ralrinoTabItemActivity = this;
			Bundle bund = getIntent().getExtras();
			String menuid = "";		//菜单ID
			String menuname = "";	//菜单名称
			int menuorderno = 0;
			
			if (bund != null) {
				menuid = bund.getString("menuid");
				menuname = bund.getString("menuname");
				menuorderno = bund.getInt("menuorderno");
			}
			
			System.out.println("--二级菜单--menuid--"+menuid+"|menuname="+menuname+"|menuorderno="+menuorderno);

			CVar.getInstance();
			// menuid must be non-null here, because the "" default only applies when the intent
			// has no extras at all.
			if(menuid.equals("95")){//礼包菜单
				gift = new RalrinoTabGiftAction(this,menuid, menuname, menuorderno);
				View view = gift.initView();
				if(view != null){
					setContentView(view);
					gift.setView();
				}
				
			}else{//普通菜单
				itemImpl = new RalrinoTabItemAction(this,menuid, menuname, menuorderno);
				View view = itemImpl.initView();
				if(view != null){
					setContentView(view);
					itemImpl.setView();
				}
			}
			
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Only the regular-menu action's receiver is unregistered. On the gift path itemImpl stays
		// null, so this step is skipped.
		if(itemImpl != null){
			//加载广告列表广播
			unregisterReceiver(itemImpl.myBroadcastReciver);
		}
	}
}
