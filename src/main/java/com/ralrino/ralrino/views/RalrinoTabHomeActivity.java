/*
 * Home tab of the game menu: the menuid, menuname and menuorderno extras go to
 * RalrinoTabHomeAction, which builds the view and then fills it. initViewS lets other code rebuild
 * the content through the same action. A recreated instance whose stored app id is "0" or ""
 * finishes without building a view, because HomeExit is set in the saved bundle.
 */
package com.ralrino.ralrino.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrino.common.views.BaseActivity;
import com.ralrino.ralrino.action.RalrinoTabHomeAction;
import com.ralrino.util.SysUtil;

/**
 * <p>游戏ugame-tab首页
 */
public class RalrinoTabHomeActivity extends BaseActivity {
	
	private RalrinoTabHomeAction itemImpl;
	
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
			
			Bundle bund = getIntent().getExtras();
			String menuid = "";		//菜单ID
			String menuname = "";	//菜单名称
			int menuorderno = 0;
			
			if (bund != null) {
				menuid = bund.getString("menuid");
				menuname = bund.getString("menuname");
				menuorderno = bund.getInt("menuorderno");
			}
			
			itemImpl = new RalrinoTabHomeAction(this,menuid, menuname, menuorderno);
			View view = itemImpl.initView();
			if(view != null){
				setContentView(view);
				itemImpl.setView();
			}
		}
	}
	
	/*
	 * 重新初始化视图
	 */
	public void initViewS(){
		// Must be called only after onCreate has created itemImpl; if the activity finished early,
		// itemImpl is null.
		View view=itemImpl.initView();
        if(view != null){
            setContentView(view);
            itemImpl.setView();
        }
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only when onCreate got far enough to create the action.
		if(itemImpl != null){
			//加载广告列表广播
			unregisterReceiver(itemImpl.myBroadcastReciver);
		}
	}
	
}
