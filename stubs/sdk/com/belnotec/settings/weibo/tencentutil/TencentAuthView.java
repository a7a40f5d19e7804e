package com.belnotec.settings.weibo.tencentutil;

import android.net.Uri;

import com.belnotec.settings.weibo.AuthoSharePreference;
import com.belnotec.settings.weibo.BindSinaWebActivity;

/**
 * Stand-in for the Tencent SDK's sign-in (OAuth) screen, for the microblog or Qzone that the
 * "weiboName" extra names: the stand-in sign-in page of e.t.qq.com in the same web view as the Sina
 * binding; a sign-in that succeeds keeps the token, open id, expiry time and name of that platform and
 * returns RESULT_OK, a refused or cancelled one keeps nothing.
 */
public class TencentAuthView extends BindSinaWebActivity {

	@Override
	protected String signInPage() {
		return "http://e.t.qq.com/oauth2/authorize?client=" + getIntent().getStringExtra("weiboName") + "&redirect_uri=";
	}

	@Override
	protected String redirect() {
		return "http://e.t.qq.com/oauth2/default.html";
	}

	@Override
	protected void keep(Uri answer) {
		String flag = getIntent().getStringExtra("weiboName");
		AuthoSharePreference autho = AuthoSharePreference.getInstance();
		autho.putToken(flag, answer.getQueryParameter("access_token"));
		autho.putOpenID(flag, answer.getQueryParameter("uid"));
		autho.putBindingExpiresIn(flag, System.currentTimeMillis() + Long.parseLong(answer.getQueryParameter("expires_in")) * 1000);
		autho.putScreenName(flag, answer.getQueryParameter("name"));
		autho.putBindingHint(flag, false);
	}
}
