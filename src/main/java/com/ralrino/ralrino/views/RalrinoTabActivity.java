/*
 * Top-level game menu tab host built by RalrinoTabAction without any intent extras, shown in
 * portrait with no title bar. Like the other screens, a recreated instance whose stored app id is
 * "0" or "" finishes at once. On destroy it deletes the detail preferences file, unregisters the
 * action's receiver, and runs CCommon.DestroyForDeal. It then requests garbage collection and only
 * then calls super.
 */
package com.ralrino.ralrino.views;

import android.app.TabActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrino.common.CCommon;
import com.ralrino.ralrino.action.RalrinoTabAction;
import com.ralrino.util.SysUtil;

import java.io.File;

/**
 * <p>游戏1级菜单--tab页面
 */
public class RalrinoTabActivity extends TabActivity {
	
	private RalrinoTabAction tabImpl2;
	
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
			// The window feature must be requested before any content is set, so these calls come
			// before the action builds the view.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//窗口和键盘分离
			
			tabImpl2 = new RalrinoTabAction(this);
			View view = tabImpl2.initView();
			if(view != null){
				setContentView(view);
				tabImpl2.setView();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		
		//删除详情页保存的偏好文件
		File file = new File("/data/data/com.ralrino.sample.appshop/shared_prefs/ralrino_10_Detail.xml");
		if(file.exists()){
			file.delete();
		}
		
		// tabImpl2 is null when onCreate finished early, so there is no receiver to unregister.
		if(tabImpl2 != null){
			//解注册广播接收器
			unregisterReceiver(tabImpl2.getMybReceiver());
		}
		
		//销毁时的清理处理
		CCommon common = new CCommon();
		common.DestroyForDeal();
		
		try {
			System.gc();
		} catch (Exception e) {
		}
		// super.onDestroy is called last, after all cleanup.
		super.onDestroy();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("HomeExit", true);
	}
}
