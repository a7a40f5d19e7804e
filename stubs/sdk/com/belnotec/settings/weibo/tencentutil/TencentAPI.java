package com.belnotec.settings.weibo.tencentutil;

import android.os.Bundle;

import com.belnotec.settings.weibo.AuthoSharePreference;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Tencent SDK's open API (a sharing service that is not rebuilt here): each call
 * posts its parameters with the stored token and open id of its platform (addPicT and addIdol the
 * microblog "txwb", addTopic Qzone) to the stand-in service at e.t.qq.com, off the caller's thread,
 * and answers through the callback: onSuccess with the answer when its "ret" is 0, else
 * onFail(ret, errcode); onFail(-1, reason) when the service cannot be reached.
 */
public class TencentAPI {

	public interface Callback {
		void onSuccess(Object msg);

		void onFail(int ret, String msg);

		void onFail(int ret, int msg);
	}

	private static TencentAPI self;

	public static synchronized TencentAPI getInstance() {
		if (self == null) {
			self = new TencentAPI();
		}
		return self;
	}

	public void addTopic(Bundle params, Callback callback) {
		post("qzone", "/share/add_share", params, callback);
	}

	public void addPicT(Bundle params, boolean withPicture, Callback callback) {
		post("txwb", "/api/t/add_pic_t", params, callback);
	}

	public void addIdol(Bundle params, Callback callback) {
		post("txwb", "/api/friends/add", params, callback);
	}

	private void post(final String flag, final String path, final Bundle params, final Callback callback) {
		new Thread(new Runnable() {
			public void run() {
				try {
					AuthoSharePreference autho = AuthoSharePreference.getInstance();
					StringBuilder form = new StringBuilder("access_token=").append(URLEncoder.encode(autho.getToken(flag), "UTF-8"))
							.append("&openid=").append(URLEncoder.encode(autho.getOpenID(flag), "UTF-8"));
					for (String key : params.keySet()) {
						form.append('&').append(key).append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
					}
					HttpURLConnection http = (HttpURLConnection) new URL("http://e.t.qq.com" + path).openConnection();
					http.setDoOutput(true);
					http.getOutputStream().write(form.toString().getBytes("UTF-8"));
					JSONObject answer = new JSONObject(new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					if (answer.getInt("ret") == 0) {
						callback.onSuccess(answer);
					} else {
						callback.onFail(answer.getInt("ret"), answer.optInt("errcode"));
					}
				} catch (Exception e) {
					callback.onFail(-1, String.valueOf(e));
				}
			}
		}).start();
	}
}
