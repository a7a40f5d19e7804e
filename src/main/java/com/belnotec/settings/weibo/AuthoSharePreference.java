/*
 * Keeps share credentials in one SharedPreferences file, one set per user and per platform, and
 * drives binding, posting and result handling for the "sina", "txwb" and "qzone" flags. The
 * getters and setters build each key as flag + field key + current user id, and initTencent and
 * isBound read those values to decide whether a platform counts as bound. goBind and the go
 * methods launch sign-in or share activities; sendTencent and sendQzone post through TencentAPI
 * and report outcomes as broadcasts. clearAll and clearAutho turn error codes into toasts and wipe
 * stored credentials for some codes. downJpg and sendFxJg run their network work on new threads,
 * and the state they keep lives in the preferences file, reached through the lazily created
 * singleton.
 */
package com.belnotec.settings.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.modles.Resource;
import com.belnotec.modles.StringData;
import com.belnotec.modles.UserData;
import com.belnotec.settings.WeiboShareActivity;
import com.belnotec.settings.weibo.tencentutil.TencentAPI;
import com.belnotec.settings.weibo.tencentutil.TencentAuthView;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博授权,分享
 * 
 */
public class AuthoSharePreference {
	/**
	 * Created lazily by getInstance and holds only the application context, so it does not keep
	 * any Activity passed to its methods.
	 */
	public static AuthoSharePreference preference = null;
	/**
	 * Every key below lives in this one private preferences file, and most are built as flag + key
	 * + user id: flag "sina" and user id "42" give "sinatoken42" for the token.
	 */
	private String SHAREPREFERENCE_NAME = "PrefsFileAboutBB";
	private String KEY_TOKEN = "token";
	private String KEY_EXPIRES = "expires_in";
	private String KEY_REMIND = "remind_in";
	private String KEY_UID = "uid";
	private String KEY_OPENID = "open_id";
	private String KEY_OPENKEY = "open_key";
	private String KEY_BINDING_HINT = "binding_hint";
	private String KEY_SCREEN_NAME = "screen_name";
	private String KEY_NAME_CON = "name_con";// 微博内容中名称
	private String KEY_WEIBO_CON = "weibo_con";
	/**
	 * One fixed file name, so each download in downJpg writes to the same path and replaces the
	 * previous image.
	 */
	private String fileName = "weibofx.jpg";
	private String KEY_IMAGE_URL = "image_Url";
	private Context context;

	private AuthoSharePreference() {
		// MainApplocation must already be initialised before the first getInstance call, or this
		// line has no application to read.
		context = MainApplocation.getInstance().getApplicationContext();
	}

	public static AuthoSharePreference getInstance() {
		if (preference == null) {
			preference = new AuthoSharePreference();
		}
		return preference;
	}

	/**
	 * Writes with commit, so the call blocks until the value is stored and returns whether the
	 * write succeeded; the other put methods work the same way.
	 */
	public boolean putToken(String flag, String val) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// getUserId is read at call time, so after a user switch the same flag reads and writes a
		// different set of entries.
		editor.putString(flag + KEY_TOKEN + getUserId(), val);
		return editor.commit();
	}

	/**
	 * 获取Token
	 */
	public String getToken(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing value comes back as the empty string, which isBound and initTencent treat as
		// not bound.
		return settings.getString(flag + KEY_TOKEN + getUserId(), "");
	}

	public boolean putExpires(String flag, String val) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(flag + KEY_EXPIRES + getUserId(), val);
		return editor.commit();
	}

	public String getExpires(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(flag + KEY_EXPIRES + getUserId(), "");
	}

	public boolean putRemind(String flag, String val) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(flag + KEY_REMIND + getUserId(), val);
		return editor.commit();
	}

	public String getRemind(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(flag + KEY_REMIND + getUserId(), "");
	}

	public boolean putUid(String flag, String uid) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(flag + KEY_UID + getUserId(), uid);
		return editor.commit();
	}

	public String getUid(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(flag + KEY_UID + getUserId(), "");
	}

	public boolean putOpenID(String flag, String uid) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(flag + KEY_OPENID + getUserId(), uid);
		return editor.commit();
	}

	public String getOpenID(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(flag + KEY_OPENID + getUserId(), "");
	}

	public boolean putOpenKey(String flag, String uid) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(flag + KEY_OPENKEY + getUserId(), uid);
		return editor.commit();
	}

	public String getOpenKey(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(flag + KEY_OPENKEY + getUserId(), "");
	}

	// 是否绑定
	public boolean putBindingHint(String flag, boolean val) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(flag + KEY_BINDING_HINT + getUserId(), val);
		return editor.commit();
	}

	/**
	 * Defaults to true when nothing is stored; clearAll and clearAutho also write true when they
	 * wipe credentials, and qzoneToTencent copies only when this hint is false.
	 */
	public boolean getBindingHint(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(flag + KEY_BINDING_HINT + getUserId(), true);
	}

	// 绑定有效期
	public boolean putBindingExpiresIn(String flag, long val) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putLong(flag + KEY_REMIND + getUserId(), val);
		return editor.commit();
	}

	/**
	 * initTencent compares this value with System.currentTimeMillis, so it is an absolute time in
	 * milliseconds; the default 0 makes a flag with no stored expiry count as already expired.
	 */
	public long getBindingExpiresIn(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getLong(flag + KEY_REMIND + getUserId(), 0);
	}

	// ScreenName
	public boolean putScreenName(String flag, String val) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(flag + KEY_SCREEN_NAME + getUserId(), val);
		return editor.commit();
	}

	public String getScreenName(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(flag + KEY_SCREEN_NAME + getUserId(), "");
	}

	// NameAndCon
	public boolean putNameAndCon(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Keyed by user id only, with no flag, so one value is shared by all platforms of that
		// user.
		editor.putString(KEY_NAME_CON + getUserId(), flag);
		return editor.commit();
	}

	public String getNameAndCon() {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(KEY_NAME_CON + getUserId(), "");
	}

	// WeiboCon
	public boolean putWeiboCon(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// This key has neither flag nor user id, so the content is shared by every user on the
		// device; goWeiboShareActivity, sendQzone and sendTencent fall back to StringData's text
		// when it is empty.
		editor.putString(KEY_WEIBO_CON, flag);
		return editor.commit();
	}

	public String getWeiboCon() {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(KEY_WEIBO_CON, "");
	}

	// Image Url
	public boolean putImageURL(String flag) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Also a device-wide key with no flag or user id; downJpg stores its URL here with a
		// "url=" prefix.
		editor.putString(KEY_IMAGE_URL, flag);
		return editor.commit();
	}

	public String getImageURL() {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(KEY_IMAGE_URL, "");
	}

	/**
	 * 获取本地存储路径
	 */
	public String getLocFilePath() {
		String locFilePath = "";
		try {
			// Uses external storage under "/AboutBB/" when it is mounted, else the package's
			// folder under the data directory; any exception leaves the empty string as the
			// result.
			locFilePath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getPath() + "/AboutBB/" + fileName : Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/" + fileName;
		} catch (Exception e) {
		}
		return locFilePath;
	}

	public void downJpg(final String locurl) {
		// Stored before the network checks, so the URL is recorded even when no download follows,
		// and a null argument is stored as "url=null".
		putImageURL("url=" + locurl);
		if (NetUtil.isWifi(context)) {
			if (locurl != null && locurl.length() > 0 && locurl.contains("http://")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs on its own thread because the download is network I/O; the file
						// lands at getLocFilePath, the same path sendTencent hands to
						// getAddTopicParamter.
						HttpTools.downloadfile(null, locurl, getLocFilePath(), null, null);
					}
				}).start();
			}
		}
	}

	public void getBindFx(int platform, String from) {
		String iPurl = "";
		StringBuilder urlSB = new StringBuilder();
		// The base address is the server from UserData when it is non-empty, else Resource.URL;
		// pageStr is appended with no separator.
		if (UserData.getInstance().getIpAndHttpServer().length() != 0) {
			iPurl = UserData.getInstance().getIpAndHttpServer();
			urlSB.append(iPurl);
		} else {
			iPurl = Resource.URL;
			urlSB.append(iPurl);
		}
		String clientSoft = "android";
		String clientSoftVer = ConfigPorperties.getInstance().getVersionName();
		String sn = Util.setSn();
		String pageStr = "notify?sn=" + sn + "&from=" + from + "&type=" + platform + "&pv=" + clientSoft + "&v=" + clientSoftVer + "&securityver=" + 1;
		urlSB.append(pageStr);
		// 签名覆盖完整的请求地址
		String sign = Util.getSign(urlSB.toString());
		// The sign is appended only after it is computed, so the signed string ends at
		// "&securityver=1" and leaves out the sign parameter itself.
		String appendStr = "&sign=" + sign;
		urlSB.append(appendStr);
		String url = urlSB.toString();
		// This is a blocking GET, done only when a network is available; sendFxJg runs it on a
		// background thread.
		if (NetUtil.checkNet(context)) {
			JSONObject json_Content = HttpTools.doGetMethod(context, url, NetUtil.isWifi(context));
			if (json_Content != null) {
				try {
					if (json_Content.has("result")) {
						json_Content.getInt("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both the sina and the Tencent sign-in launches use this code, so a result handler cannot
	 * tell them apart by request code alone.
	 */
	public static final int REQUEST_AUTH_ACTIVITY_CODE = 1;

	public void goBindSinaWebActivity(Activity context) {
		Intent intent = new Intent(context, BindSinaWebActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, REQUEST_AUTH_ACTIVITY_CODE);
	}

	public void goAuthoTencent(Activity context, String mWeiboName) {
		// Only "txwb" and "qzone" launch anything; other names are ignored, and a binding that
		// initTencent still accepts skips the launch.
		if ("txwb".equals(mWeiboName)) {
			if (!initTencent("txwb")) {
				// The intent is built with the application context but started from the passed
				// Activity, so the result returns to that Activity.
				Intent intent = new Intent(this.context, TencentAuthView.class);
				intent.putExtra("weiboName", mWeiboName);
				context.startActivityForResult(intent, REQUEST_AUTH_ACTIVITY_CODE);
			}
		} else if ("qzone".equals(mWeiboName)) {
			if (!initTencent("qzone")) {
				Intent intent = new Intent(this.context, TencentAuthView.class);
				intent.putExtra("weiboName", mWeiboName);
				context.startActivityForResult(intent, REQUEST_AUTH_ACTIVITY_CODE);
			}
		}
	}
	
	/** Whether the platform is bound: Sina by a stored token, Tencent's microblog and Qzone as initTencent says. */
	public boolean isBound(String flag) {
		return "sina".equals(flag) ? getToken("sina").length() > 0 : initTencent(flag);
	}

	/** Opens the platform's sign-in: Sina's binding page, else Tencent's for the flag. */
	public void goBind(Activity context, String flag) {
		if ("sina".equals(flag)) {
			goBindSinaWebActivity(context);
		} else {
			// Every flag other than "sina" lands here, and goAuthoTencent ignores names other than
			// "txwb" and "qzone".
			goAuthoTencent(context, flag);
		}
	}

	/**
	 * 获取userid
	 */
	public String getUserId() {
		return UserData.getInstance().getId();
	}

	/**
	 * 跳到分享微博界面
	 * 
	 */
	public void goWeiboShareActivity(Context mContext) {
		// With no network it shows a toast and does not launch the share screen.
		if (!NetUtil.checkNet(mContext)) {
			Toast.makeText(mContext, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT).show();
		} else {
			String con = getWeiboCon();
			if ("".equals(con)) {
				con = StringData.getInstance().getWeibo_share_content();
			}
			Intent intent = new Intent(mContext, WeiboShareActivity.class);
			// The extra is a two-element array: the platform flag "sina" and the text to share,
			// either the stored content or StringData's default.
			intent.putExtra("AboutBusiness", new String[] { "sina", con });
			// NEW_TASK lets a non-Activity context, such as the application context, start the
			// activity, which Android requires outside an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	
	public boolean initTencent(String flag){
		String mAccessToken = getToken(flag);
		String mOpenId = getOpenID(flag);
		boolean rs = true;
		// The check is a strict greater-than, so a binding stays valid through its expiry
		// millisecond: with expiry 5000 and now 5000 it still counts as valid. The return at 347
		// also needs a non-empty token and a non-empty open id.
		if (System.currentTimeMillis() > getBindingExpiresIn(flag)) {
			rs = false;
		}
		if (mAccessToken != null && mOpenId != null && !mAccessToken.equals("") && !mOpenId.equals("") && rs) {
			return true;
		} else{
			return false;
		}
	}
	
	public void qzoneToTencent(String flag) {
		String mAccessToken = "";
		String mOpenId = "";
		boolean mBindingHint;
		boolean curHint;
		String mScreenName = "";
		// The source is always the other Tencent flag: "txwb" reads the "qzone" values, and any
		// other flag reads "txwb", including the "cur"-prefixed hint such as "curqzone".
		if("txwb".equals(flag)) {
			mAccessToken = getToken("qzone");
			mOpenId = getOpenID("qzone");
			mBindingHint = getBindingHint("qzone");
			curHint = getBindingHint("curqzone");
			mScreenName = getScreenName("qzone");
		} else {
			mAccessToken = getToken("txwb");
			mOpenId = getOpenID("txwb");
			mBindingHint = getBindingHint("txwb");
			curHint = getBindingHint("curtxwb");
			mScreenName = getScreenName("txwb");
		}
		
		// Copies the other Tencent platform's token, open id, expiry, screen name and both hints into this
		// flag, but only when the source hint is false. The copy broadcasts once, after all fields
		// are written.
		if(!mBindingHint) {
			putToken(flag,mAccessToken);
			putOpenID(flag,mOpenId);
			putBindingExpiresIn(flag, getBindingExpiresIn("txwb".equals(flag) ? "qzone" : "txwb"));
   		 	putBindingHint(flag,mBindingHint);
   		 	putBindingHint("cur"+flag,curHint);
   		 	putScreenName(flag,mScreenName);
			if("txwb".equals(flag)) {
				sendBroadcast("android.intent.action.WEIBO_BIND_TENCENT");
			} else {
				sendBroadcast("android.intent.action.WEIBO_BIND_QZONE");
			}
		}
	}
	
	/**
	 * ret 0 picks the success text; any code not matched below keeps the generic failure string.
	 */
	public void clearAll(int ret, int msgcode) {
		CustomLog.e("devlog", ret+"=="+msgcode);
		String strCon = context.getResources().getString(R.string.weibo_fx_fa);
		if (ret == 0) {
			strCon = context.getResources().getString(R.string.weibo_fx_suc);
		} else if (ret == 100014 || ret == 100015) {
			putToken("txwb","");
			putOpenID("txwb","");
			putScreenName("txwb","");
			putBindingHint("txwb",true);
			putToken("qzone","");
			putOpenID("qzone","");
			putScreenName("qzone","");
			putBindingHint("qzone",true);
		} else if (ret == -106) {
			strCon = "不能重复发布相同的内容!";
		} else if (ret == -122) {
			strCon = "发送频率过高，请稍后再试!";
		} else if (ret == 4 && msgcode == 10) {
			strCon = "发送微博频率太高，请稍后再试!";
		} else if (ret == 4 && msgcode == 13) {
			strCon = "重复发表，请不要连续发表重复内容!";
		} else if (ret == 4 && msgcode == 67) {
			strCon = "重复发表带图微博，图片及内容均相同，请不要连续发表重复图片和内容!";
		}
		// Toast.makeText throws a RuntimeException on a thread without a Looper; catching it stops
		// a failed toast from reaching the caller.
		try {
			Toast.makeText(this.context, strCon, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清除授权信息
	 * 
	 */
	public void clearAutho(Activity context, int errorCode, boolean isXS) {
		String strCon = this.context.getResources().getString(R.string.weibo_fx_fa);
		// Only these two codes clear the stored sina credentials, expiry and remind fields
		// included, and reset the hint to true; the other codes only change the message.
		if (errorCode == 21315 || errorCode == 21327) { // 授权过期
			putToken("sina","");
			putExpires("sina","");
			putRemind("sina","");
			putUid("sina","");
			putScreenName("sina","");
			putBindingHint("sina", true);
			strCon = "Token已经过期!";
		} else if (errorCode == 20017) {
			strCon = "不能连续发送相似的内容!";
		} else if (errorCode == 20019) {
			strCon = "不能连续发送完全相同的内容!";
		} else if (errorCode == 10024) {
			strCon = "发送微博频率太高，请稍后再试!";
		}
		// With isXS false nothing is shown, but any clearing above has still happened.
		if (isXS) {
			Toast.makeText(this.context, "新浪" + strCon, Toast.LENGTH_SHORT).show();
		}
	}
	
	// 发送广播通知有绑定过
	public void sendBroadcast(String flag) {
		// The flag becomes the intent action, and the broadcast goes out through the application
		// context to every matching receiver.
		Intent weiboBind = new Intent(flag);
		context.sendBroadcast(weiboBind);
	}
	
	/**
	 * 绑定账号消失
	 */
	public void sendDisBroadcast() {
		boolean sina = getBindingHint("sina");
		boolean txwb = getBindingHint("txwb");
		boolean qzone = getBindingHint("qzone");
		// Broadcasts only when each of the three hints is false; a hint never stored reads as
		// true, so a platform that was never set blocks it.
		if (!sina && !txwb && !qzone) {
			sendBroadcast("android.intent.action.WEIBO_DISAPPEAR");
		}
	}
	
	/**
	 * 发表一条围观内容
	 */
	public Bundle getAddTopicParamter(boolean wifi,String richval,String con) {
		Bundle params = new Bundle();
		params.putString("content", con);
		// The picture path is added only when wifi is true; sendTencent passes false, so its
		// request carries only the content.
		if (wifi) {
			params.putString("pic", richval);
		}
		return params;
    }
	
	public void sendQzone(String contentPost,final boolean sendBroadcast) {
		// When the "qzone" binding fails initTencent this does nothing, not even a broadcast.
		if(initTencent("qzone")) {
			String strCon = contentPost;
			if (strCon == null || strCon.length() <= 0) {
				// The default summary is the stored content plus "/e" and the user id; if the
				// stored content is empty, the StringData text takes its place.
				strCon = getWeiboCon() + "/e" + UserData.getInstance().getId();
				if ("".equals(getWeiboCon())) {
					strCon = StringData.getInstance().getWeibo_share_content() + "/e" + UserData.getInstance().getId();
				}
			}
			Bundle params = new Bundle();
			params.putString("title", "邦邦掌柜免费电话");
			params.putString("url", "http://m.share-site.example/e" + UserData.getInstance().getId());
			// Keeps the last 80 characters, so an appended id suffix survives: a 100-character
			// text becomes substring(20, 100).
			if (strCon.length() > 80) {
				strCon = strCon.substring(strCon.length() - 80, strCon.length());
			}
			params.putString("summary", strCon);
			params.putString("site", "邦邦掌柜免费电话");
			params.putString("fromurl", "http://m.share-site.example/e" + UserData.getInstance().getId());
			params.putString("nswb", "0");
            TencentAPI.getInstance().addTopic(params,new TencentAPI.Callback(){
				@Override
				public void onSuccess(Object msg) {
					// Broadcasts only when asked to; a failure broadcast carries "ret" as an extra
					// and, in the int overload, "msgcode" as well.
					if(sendBroadcast) {
						sendBroadcast("android.intent.action.QZONE_SEND_SUC");
					}
				}
				@Override
				public void onFail(int ret, String msg) {
					if(sendBroadcast) {
						context.sendBroadcast(new Intent("android.intent.action.QZONE_SEND_FAL").putExtra("ret", ret));
					}
				}
				@Override
				public void onFail(int ret, int msg) {
					if(sendBroadcast) {
						context.sendBroadcast(new Intent("android.intent.action.QZONE_SEND_FAL").putExtra("ret", ret).putExtra("msgcode", msg));
					}
				}
            });
		}
	}
	
	public void addIdol() {
		Bundle params = new Bundle();
		params.putString("name", "sample_account");
		// Sends a fixed name parameter; the callback bodies are empty, so neither success nor
		// failure triggers anything.
		TencentAPI.getInstance().addIdol(params,new TencentAPI.Callback(){
			@Override
			public void onSuccess(Object msg) {
			}
			@Override
			public void onFail(int ret, String msg){
			}
			@Override
			public void onFail(int ret, int msg){
			}
        });
	}
	
	public void sendTencent(String contentPost,final boolean sendBroadcast) {
		// When "txwb" fails initTencent this is a silent no-op with no broadcast.
		if(initTencent("txwb")) {
			String strCon = contentPost;
			if (strCon == null || "".equals(strCon)) {
				strCon = getWeiboCon();
				if ("".equals(strCon)) {
					strCon = StringData.getInstance().getWeibo_share_content();
				}
				// The "/c" plus user id suffix goes only on default content; text the caller
				// supplies is sent unchanged, and unlike sendQzone there is no length cap.
				strCon += "/c" + UserData.getInstance().getId();
			}
			// The callbacks follow the same broadcast scheme as sendQzone, but with the TENCENT
			// actions.
			TencentAPI.getInstance().addPicT(getAddTopicParamter(false,getLocFilePath(),strCon),false,new TencentAPI.Callback(){
				@Override
				public void onSuccess(Object msg) {
					if(sendBroadcast) {
						sendBroadcast("android.intent.action.TENCENT_SEND_SUC");
					}
				}
				@Override
				public void onFail(int ret, String msg) {
					if(sendBroadcast) {
						context.sendBroadcast(new Intent("android.intent.action.TENCENT_SEND_FAL").putExtra("ret", ret));
					}
				}
				@Override
				public void onFail(int ret, int msg) {
					if(sendBroadcast) {
						context.sendBroadcast(new Intent("android.intent.action.TENCENT_SEND_FAL").putExtra("ret", ret).putExtra("msgcode", msg));
					}
				}
            });
		}
	}
	
	// 上报分享结果给后台
	public void sendFxJg(final int platform, final String from) {
		// Starts a new thread on each call because getBindFx makes a blocking network request.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getBindFx(platform,from);
			}
		}).start();
	}
}
