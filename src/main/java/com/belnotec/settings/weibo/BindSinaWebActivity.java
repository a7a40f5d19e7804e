package com.belnotec.settings.weibo;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belnotec.BaseActivity;
import com.belnotec.R;

/**
 * Binds the Sina microblog: its sign-in page in a web view, which sends its answer to REDIRECT
 * (after '#': access_token, expires_in, remind_in, uid, name, or error). A sign-in that succeeds is
 * kept through AuthoSharePreference (what clearAutho clears) and returns RESULT_OK; a refused or
 * cancelled one keeps nothing.
 */
public class BindSinaWebActivity extends BaseActivity {
	private static final String SIGN_IN_PAGE = "http://e.weibo.com/oauth2/authorize?display=mobile&redirect_uri=";
	private static final String REDIRECT = "http://e.weibo.com/oauth2/default.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weibo_webview);
		WebView web = (WebView) findViewById(R.id.WeiboView);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(redirect())) {
					return false;
				}
				Uri answer = Uri.parse(url.replace('#', '?'));
				boolean bound = answer.getQueryParameter("access_token") != null;
				if (bound) {
					keep(answer);
				}
				Toast.makeText(BindSinaWebActivity.this, bound ? R.string.weibo_bd_suc : R.string.weibo_bd_fa, Toast.LENGTH_SHORT).show();
				setResult(bound ? RESULT_OK : RESULT_CANCELED);
				finish();
				return true;
			}
		});
		web.loadUrl(signInPage() + Uri.encode(redirect()));
	}

	/** The sign-in page, up to the address that it is to answer to. */
	protected String signInPage() {
		return SIGN_IN_PAGE;
	}

	protected String redirect() {
		return REDIRECT;
	}

	/** Keeps the binding that the sign-in page answered. */
	protected void keep(Uri answer) {
		AuthoSharePreference autho = AuthoSharePreference.getInstance();
		autho.putToken("sina", answer.getQueryParameter("access_token"));
		autho.putExpires("sina", answer.getQueryParameter("expires_in"));
		autho.putRemind("sina", answer.getQueryParameter("remind_in"));
		autho.putUid("sina", answer.getQueryParameter("uid"));
		autho.putScreenName("sina", answer.getQueryParameter("name"));
		autho.putBindingHint("sina", false);
	}
}
