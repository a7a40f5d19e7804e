/*
 * Shows a web page under a title bar. initView inflates the layout, then setView stores the title
 * and setView2 fills it in, makes the return button finish the Activity and loads applink into the
 * WebView with zoom controls. initView must run first, because setView2 looks up its views inside
 * wap.
 */
package com.ralrino.ralrino.action;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.common.CCommon;

public class RalrinoWapAction {
	// 下面这句一定要注意，不然好多方法是无法正常使用的
	private CCommon common = new CCommon();
	private Activity context;		//传递进来的ugame页面context;
	private LinearLayout wap;
	private String applink;
	private TextView titleTextView;	//标题
	private LinearLayout titleReturnButtonLayout;
	private WebView wap_WebView;
	private String keywords;
	

	public RalrinoWapAction(Activity act, String _keyid, String _applink) {
		context = act;
		applink=_applink;
	}
	
	/**
	 * 初始化显示layout部分
	 */
	public View initView() {
		wap = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_wap");
		return wap;		
	}

	/**
	 * 点击wap页面 开始填充数据展示
	 * @param _keywords:标题
	 */
	public void setView(String _keyid,String _keywords) {	
		keywords=_keywords;
		setView2();

	}
	
	public void setView2() {	
		titleTextView = (TextView) common.getViewWithID(context, "ralrino_10_TitleText", wap);
		titleTextView.setText(keywords);
		titleReturnButtonLayout = (LinearLayout) common.getViewWithID(context, "ralrino_10_TitleReturnButtonLayout", wap);
		titleReturnButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing the hosting Activity closes the whole screen, not just the page.
				context.finish();				
			}
		});
		
		//显示wapview
		wap_WebView = (WebView) common.getViewWithID(context, "ralrino_10_webView", wap);
		// The load starts before the zoom settings below are applied to the same WebView.
		wap_WebView.loadUrl(applink);
		wap_WebView.getSettings().setBuiltInZoomControls(true);
		wap_WebView.getSettings().setSupportZoom(true);
		wap_WebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
	}
	

}
