/*
 * Hosts one of several screens in a portrait activity with no title bar. The fromView extra picks
 * the action object that builds the content. When the extra is empty, the value already stored in
 * the application picks it instead. "bigimg" runs full screen, while "25", "24", "26" and "27"
 * first store this activity in CConstants, and "24" and "27" both use the sort-son action. Each
 * action is used in the same order: construct it, call initView, set the content view only if a
 * view came back, then call setView. onActivityResult turns the request code into a string for
 * gotoChange, which splits it for findIsSetup.
 */
package com.ralrino.ralrino.views;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.views.BaseActivity;
import com.ralrino.ralrino.action.RalrinoDetailBigImgAction;
import com.ralrino.ralrino.action.RalrinoDownManage;
import com.ralrino.ralrino.action.RalrinoSortSonAction;
import com.ralrino.ralrino.action.RalrinoWapAction;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.SysUtil;

public class Ralrino30ViewActivity extends BaseActivity {
	private CCommon common = new CCommon();
	private String keyid = "", keywords = "";
	private String clicktype = "", p_recomid = "";
	private String applink = "";
	private RalrinoWapAction wap;
	private RalrinoSortSonAction sort_son;
	private RalrinoDetailBigImgAction detailBigImg;
	private RalrinoDownManage downManage;

	private int enterAnim, exitAnim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean exit = false;
		// When restored with the HomeExit flag set and the app id is "0" or empty, the activity
		// finishes at once, and the exit flag skips all the setup below.
		if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit")
				&& (SysUtil.getAppid(this).equals("0") || SysUtil.getAppid(this).equals(""))) { // 假设首页点击了exit，那么退出。
			finish();
			exit = true;
		}
		if (!exit) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// requestWindowFeature has to run before any setContentView call, so it comes ahead of
			// the branches that build content.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题  
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
			);

			enterAnim = common.getResidWithAnim(this, "ralrino_10_2_activity_fade");
			exitAnim = common.getResidWithAnim(this, "ralrino_10_2_activity_hold");
			overridePendingTransition(enterAnim, exitAnim);
			Bundle bund = getIntent().getExtras();
			String fromView = "";
			if (bund != null) {
				fromView = bund.getString("fromView");
				keyid = bund.getString("keyid");
				keywords = bund.getString("keywords");
				clicktype = bund.getString("clicktype");
				p_recomid = bund.getString("p_recomid");
				applink = bund.getString("applink");
			}
			// Only a non-empty extra overwrites the shared fromView, so a launch without one
			// reuses the mode left by an earlier screen; a value matching no branch leaves the
			// activity with no content view.
			if (CCheckForm.isExistString(fromView)) {
				CApplication.getInstance().fromView = fromView;
			}
			if (CApplication.getInstance().fromView
					.equals("bigimg")) {
				getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				detailBigImg = new RalrinoDetailBigImgAction(this);
				View v = detailBigImg.initView();
				if (v != null) {
					setContentView(v);
					detailBigImg.setView();
				}
			} else if (CApplication.getInstance().fromView
					.equals("25")) { // wap
				CConstants.ralrino30ViewActivity = Ralrino30ViewActivity.this;
				wap = new RalrinoWapAction(this, keyid, applink//wap地址
				);
				View v = wap.initView();
				if (v != null) {
					setContentView(v);
					wap.setView(keyid, keywords);
				}
			} else if (CApplication.getInstance().fromView
					.equals("24")) { // sortson
				CConstants.ralrino30ViewActivity = Ralrino30ViewActivity.this;
				sort_son = new RalrinoSortSonAction(this, clicktype, keyid, p_recomid);
				View v = sort_son.initView();
				if (v != null) {
					setContentView(v);
					sort_son.setView(keyid, keywords);
				}
			} else if (CApplication.getInstance().fromView
					.equals("26")) { // downguan
				CConstants.ralrino30ViewActivity = Ralrino30ViewActivity.this;
				downManage = new RalrinoDownManage(this, clicktype, keyid, p_recomid);
				View v = downManage.initView();
				if (v != null) {
					setContentView(v);
					downManage.setView();
				}
			} else if (CApplication.getInstance().fromView
					.equals("27")) { // sdk
				CConstants.ralrino30ViewActivity = Ralrino30ViewActivity.this;
				// "27" builds exactly the same sort-son action and view as "24".
				sort_son = new RalrinoSortSonAction(this, clicktype, keyid, p_recomid);
				View v = sort_son.initView();
				if (v != null) {
					setContentView(v);
					sort_son.setView(keyid, keywords);
				}
			}
		}
	}

	/**
	 * 将adid拆分为id部分和末两位的来源模块，交给findIsSetup<br>
	 * */
	public void gotoChange(String adid) {
		String adid_true = "";
		String adid_fromView = "";
		// A null id, or one shorter than two characters, leaves both parts empty; for example
		// "12345" gives id "123" and source "45".
		if (adid != null && adid.length() >= 2) {
			final int len = adid.length();
			final int typeStart = len - 2;
			adid_true = adid.substring(0, (typeStart)); // id部分
			adid_fromView = adid.substring((typeStart), len); // 末两位：来源模块
		}
		findIsSetup(adid_true, adid_fromView);
	}

	public void findIsSetup(String adid, String adid_fromView) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receivers held by the sort-son and download actions are unregistered only if that action
		// was created and actually has one.
		if (sort_son != null) {
			if (sort_son.myBroadcastReciver != null) {
				this.unregisterReceiver(sort_son.myBroadcastReciver);
			}
		}
		if (downManage != null) {
			if (downManage.getBroadcast() != null) {
				this.unregisterReceiver(downManage.getBroadcast());
			}
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first BACK press goes to super; repeats and every other key return true and are
		// consumed here.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				flag = super.onKeyDown(keyCode, event);
			}
		}

		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: request code 1025 becomes "1025", which gotoChange splits into id "10" and
		// source "25".
		gotoChange(new StringBuilder(String.valueOf(requestCode)).toString());
	}

}
