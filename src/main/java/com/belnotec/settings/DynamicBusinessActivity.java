/*
 * Shows a web page inside a WebView, with a title bar, back, forward and refresh buttons and a
 * loading dialog. The page address comes from the "web_url" intent extra. onCreate builds the
 * views and settings, then calls handleBusiness, which loads the page and installs the clients and
 * button listeners. It does this work only once, although onStart calls it as well. Page-finish
 * and progress callbacks close the single shared ProgressDialog and update the arrow icons from
 * the WebView history. The back key steps back through the WebView history before it leaves the
 * screen, and onDestroy clears the WebView data and releases the dialog.
 */
package com.belnotec.settings;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.module.earn.EarnMoneyInfoActivity;
import com.belnotec.util.CustomLog;

import java.io.UnsupportedEncodingException;

public class DynamicBusinessActivity extends BaseActivity {

	/**
	 * Set to this in the constructor; used to build the dialog and the sign-in intent.
	 */
	private Context mContext;

	private static final String TAG = "DynamicBusinessActivity";
	private ImageView ImageBack;
	private ImageView ImageNext;
	WebView mWebView;
	private ProgressDialog mProgressDialog;
	private String url;
	/**
	 * Counts every onPageFinished call for the life of the activity and is never reset.
	 */
	int times = 0;
	/**
	 * Makes handleBusiness run only once, although both onCreate and onStart call it.
	 */
	private boolean businessHandled = false;
	/**
	 * These codes pick the message that showProgressDialog sets.
	 */
	private static final int MSG_LOADING_SPECIAL_PAGE = 0;
	private static final int MSG_LOADING_SPECIAL_REFSH = 1;
	private static final int MSG_LOADING_SPECIAL_GO = 2;
	private static final int MSG_LOADING_SPECIAL_BACK = 3;

	public DynamicBusinessActivity() {
		mContext = this;
		mWebView = null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share);
		url = getIntent().getStringExtra("web_url");
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		TextView mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
		String titleText = this.getIntent().getStringExtra("title_text");
		// A missing or empty title hides the whole title layout instead of showing a blank bar.
		if (titleText != null && titleText.length() != 0) {
			mCurrentTabView.setText(titleText);
			// The sign-in entry appears only when the title contains one of these two phrases.
			if (titleText.contains("逛商场") || titleText.contains("便民服务")) {
				findViewById(R.id.chack_signin_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.chack_signin_layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/* 点击签到入口 */
						Intent intent = new Intent(mContext, EarnMoneyInfoActivity.class);
						intent.putExtra("earnMoney_type", "signin");
						intent.putExtra("earnMoney_sub_type", "");
						// CLEAR_TOP brings an existing EarnMoneyInfoActivity in the task forward
						// and closes the activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);

					}
				});

			}
		} else
			findViewById(R.id.title_layout).setVisibility(View.GONE);

		mWebView = (WebView) findViewById(R.id.yx_web_view);
		ImageBack = (ImageView) findViewById(R.id.yx_web_back);
		ImageNext = (ImageView) findViewById(R.id.yx_web_next);

		// Local values that are passed unchanged to WebSettings below.
		boolean loadsImagesAutomatically = true;
		boolean javaScriptEnabled = true;
		boolean javaScriptCanOpenWindowsAutomatically = false;
		boolean rememberPasswords = true;
		boolean saveFormData = true;
		boolean loadsPageInOverviewMode = true;
		boolean useWideViewPort = true;
		boolean lightTouch = false;
		boolean navDump = false;
		int minimumFontSize = 8;
		int minimumLogicalFontSize = 8;
		int defaultFontSize = 16;
		int defaultFixedFontSize = 13;
		// Downloads are not saved here; the listener hands the link to another app.
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Null selects the WebView's default user agent string.
		webSettings.setUserAgentString(null);
		webSettings.setUseWideViewPort(useWideViewPort);
		webSettings.setLoadsImagesAutomatically(loadsImagesAutomatically);
		webSettings.setJavaScriptEnabled(javaScriptEnabled);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(javaScriptCanOpenWindowsAutomatically);
		webSettings.setMinimumFontSize(minimumFontSize);
		webSettings.setMinimumLogicalFontSize(minimumLogicalFontSize);
		webSettings.setDefaultFontSize(defaultFontSize);
		webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
		webSettings.setNavDump(navDump);
		webSettings.setTextSize(TextSize.NORMAL);
		webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
		webSettings.setLightTouchEnabled(lightTouch);
		webSettings.setSaveFormData(saveFormData);
		webSettings.setSavePassword(rememberPasswords);
		webSettings.setLoadWithOverviewMode(loadsPageInOverviewMode);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportMultipleWindows(true);

		// This call does the first load; the call in onStart that follows does nothing because
		// businessHandled is already set.
		handleBusiness();
		// The view is changed only when the extra is present: true hides it and false shows it.
		// When the extra is absent, the layout's own setting is kept.
		if (getIntent().hasExtra("down_title")) {
			findViewById(R.id.dwon_title).setVisibility(
					getIntent().getBooleanExtra("down_title", false) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		handleBusiness();
	}

	@Override
	protected void onResume() {
		WebView.enablePlatformNotifications();
		super.onResume();
	}

	@Override
	protected void onStop() {
		WebView.disablePlatformNotifications();
		super.onStop();
	}

	private void handleBusiness() {
		if (businessHandled) {
			return;
		}
		businessHandled = true;
		CustomLog.v(TAG, "wap_uri:" + url);

		// The dialog is shown before the load, and the callbacks below close it.
		showProgressDialog(MSG_LOADING_SPECIAL_PAGE);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				CustomLog.v(TAG, "webview_onPageFinished," + "URL:" + url);
				// This path closes the dialog only from the third finish on. For example, with
				// times at 0 the first finish makes it 1 and leaves the dialog to the progress
				// callback, while the third finish (times = 3) closes it here.
				times++;
				if (times > 2) {
					dismissProgressDialog();
				}
				// The arrow icons are refreshed after each finished page to match the current
				// history.
				if (mWebView.canGoForward()) {
					ImageNext.setBackgroundResource(R.drawable.pf_go_forward);
				} else {
					ImageNext.setBackgroundResource(R.drawable.icon_r_nor);
				}
				if (mWebView.canGoBack()) {
					ImageBack.setBackgroundResource(R.drawable.pf_go_back);
				} else {
					ImageBack.setBackgroundResource(R.drawable.icon_l_nor);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Reaching 100 closes the dialog no matter what times holds.
				if (newProgress == 100) {
					dismissProgressDialog();
				}
			}
		});
		ImageNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When there is no page in that direction, a tap does nothing and no dialog is
				// shown.
				if (mWebView.canGoForward()) {
					showProgressDialog(MSG_LOADING_SPECIAL_GO);
					mWebView.goForward();
				}
			}
		});
		ImageBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					showProgressDialog(MSG_LOADING_SPECIAL_BACK);
					mWebView.goBack();
				}
			}
		});
		findViewById(R.id.yx_web_refsh).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showProgressDialog(MSG_LOADING_SPECIAL_REFSH);
				mWebView.reload();
			}
		});
	}

	/**
	 * Only one dialog instance exists. The first call creates it, and later calls dismiss it
	 * before giving it a new message and showing it again. A code outside the four cases keeps the
	 * previous message.
	 */
	private void showProgressDialog(int what) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
		} else {
			mProgressDialog.dismiss();
		}
		mProgressDialog.setIndeterminate(true);
		// Being cancelable lets the user close the dialog with the back key; this code does not
		// stop the load when that happens.
		mProgressDialog.setCancelable(true);
		switch (what) {
		case MSG_LOADING_SPECIAL_PAGE:
			mProgressDialog.setMessage("正在加载，请稍等...");
			break;
		case MSG_LOADING_SPECIAL_REFSH:
			mProgressDialog.setMessage("刷新中，请稍等...");
			break;
		case MSG_LOADING_SPECIAL_GO:
			mProgressDialog.setMessage("前进中，请稍等...");
			break;
		case MSG_LOADING_SPECIAL_BACK:
			mProgressDialog.setMessage("后退中，请稍等...");
			break;
		}
		mProgressDialog.show();
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// All the clearing calls come before destroy(), because the WebView can no longer be used
		// after destroy().
		mWebView.freeMemory();
		mWebView.clearSslPreferences();
		mWebView.clearView();
		mWebView.clearFormData();
		mWebView.clearHistory();
		mWebView.clearCache(true);
		mWebView.clearMatches();
		mWebView.removeAllViews();
		mWebView.destroy();
		dismissProgressDialog();
		// Nulling the field means any later showProgressDialog builds a new dialog.
		mProgressDialog = null;
		super.onDestroy();
	}

	/**
	 * Percent-encodes the string as UTF-8 form data; for example "a b&c" becomes "a+b%26c". Every
	 * Java platform must support UTF-8, so the checked exception is only rewrapped.
	 */
	public String encodeURL(String str) {
		try {
			return java.net.URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// A back press moves back through the WebView history while there is any. Once there is
		// none, and for every other key event, the event goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				flag = true;
			} else {
				flag = super.dispatchKeyEvent(event);
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Opens each download URL with an ACTION_VIEW intent, so another installed app handles the
	 * file.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
