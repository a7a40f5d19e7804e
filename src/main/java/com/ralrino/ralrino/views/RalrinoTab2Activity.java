/*
 * Tab host for a game sub-menu: it reads the menuid, menuname, menuorderno and menutype extras and
 * hands the menu values to RalrinoTabAction2, which builds and fills the view. onSaveInstanceState
 * always stores HomeExit true. As a result, a recreated instance with no stored app id ("0" or "")
 * finishes at once instead of building its tabs.
 */
package com.ralrino.ralrino.views;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;

import com.ralrino.ralrino.action.RalrinoTabAction2;
import com.ralrino.util.SysUtil;

/**
 * <p>游戏菜单--tab页面
 */
public class RalrinoTab2Activity extends TabActivity {
	
	private RalrinoTabAction2 tabImpl2;
	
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
			Bundle bund = getIntent().getExtras();
			// These defaults apply only when the intent has no extras at all; if a bundle exists
			// but lacks a key, getString returns null.
			String menuid = "";
			String menuname = "";
			int menuorderno = 0;
			String fathermenutype = "";
			
			if (bund != null) {
				menuid = bund.getString("menuid");	
				menuname = bund.getString("menuname");	
				menuorderno = bund.getInt("menuorderno");
				fathermenutype = bund.getString("menutype");
			}
			
			tabImpl2 = new RalrinoTabAction2(this, menuid, menuname, fathermenutype);
			View view = tabImpl2.initView();
			if(view != null){
				setContentView(view);
				tabImpl2.setView();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("HomeExit", true);
	}
	
}
