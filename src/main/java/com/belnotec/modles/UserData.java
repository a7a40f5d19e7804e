/*
 * Holds the logged-in account's profile, server addresses and user preferences as one process-wide
 * object, created lazily by getInstance and filled from the private SharedPreferences file
 * PrefsFileAboutBB in its constructor. Setters only change memory, and saveUserInfo must be called
 * to write values back. Several string fields are written only when non-empty. Some setters derive
 * extra state: setVipType splits a bit mask into three flags, setCookieAndSsid extracts a session
 * value from the cookie, and setHttpServerList rebuilds the shared DfineAction.hostServerList.
 * isLogin counts the user as logged in only when id, password and that session value are all
 * non-empty.
 */
package com.belnotec.modles;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.util.CustomLog;
import com.belnotec.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 保存login 数据 UserData
 */
public class UserData {

	private static String TAG = "UserData";
	/**
	 * Created on the first getInstance call; it is public, so other code can also read or replace
	 * it directly.
	 */
	public static UserData instance = null;
	/**
	 * Stored and saved as a raw long under Util.PREFS_EXPIRE, with 0 as the default on load.
	 */
	private long expire;// 到期时间
	private String id;// YX code
	private String password;
	private String phoneNum;
	/**
	 * Bit mask whose three lowest bits drive the gold, silver and blue flags below; only
	 * setVipType keeps them in step.
	 */
	private int vipType;
	private boolean isGoldVip;
	private boolean isSilverVip;
	private boolean isBlueVip;
	private boolean isRechargeUser;
	private boolean loginStatus = false;

	/**
	 * Raw cookie text; ssid is derived from it by setCookieAndSsid and is not saved separately.
	 */
	private String cookie = "";

	private String ssid = "";

	private String voipServer = "";
	private String voipServerList = "";
	private String imServer = "";
	private String rtppList = "";
	/**
	 * Filled from the JSON array given to setImProxyString; stays null until an array with at
	 * least one entry has been parsed.
	 */
	private ArrayList<String> imProxyList = null;
	private String imProxyString = "";
	private boolean createMsgTip = true;
	private String dataRestricted = "";
	private String dataAutoSended = "";
	private String httpServerList = "";
	private long lastUpdateHttpServerListTime = 0;
	private String versionName;
	private int locVersion;

	/**
	 * Public and read or written directly rather than through accessors; saved under
	 * Util.PREFS_SAVE_ACTIVITY.
	 */
	public int lastAtivity;
	private boolean sipReg = false;
	private boolean playMultimediaMode = true;
	private String epayurl = "";
	private boolean messageRingPrompt = false;
	private boolean messageVibraPrompt = false;
	private boolean fristPlayAudio = false;
	private String rtpType = "0";

	/**
	 * Saved and loaded under the preference key report_allow_min_size.
	 */
	private int allowMaxSize = 0;
	private boolean allowUp = false;
	private long channal_time = 0l;
	private String m_Dialrate;
	private String m_Callbackrate;
	private String gameRechargeList = "";

	/**
	 * Private so instances come only from getInstance; loading here means every getter reflects
	 * the saved values from the first access.
	 */
	private UserData() {
		loadUserInfo();

	}

	/**
	 * Builds the instance on first call, which reads the preferences file, and returns the same
	 * object afterwards.
	 */
	public static UserData getInstance() {

		if (instance == null) {
			instance = new UserData();
		}
		return instance;
	}

	public long getChannal_time() {
		return channal_time;
	}

	public void setChannal_time(long channal_time) {
		this.channal_time = channal_time;
	}

	public int getAllowMaxSize() {
		return allowMaxSize;
	}

	public void setAllowMaxSize(int allowMaxLeng) {
		this.allowMaxSize = allowMaxLeng;
	}

	public boolean getAllowUp() {
		return allowUp;
	}

	public void setAllowUp(boolean allowUp) {
		this.allowUp = allowUp;
	}

	public String getDataAutoSended() {
		// Like most string getters here, maps null to an empty string so callers can test length
		// without a null check.
		return dataAutoSended != null ? dataAutoSended : "";
	}

	public void setDataAutoSended(String dataAutoSended) {
		this.dataAutoSended = dataAutoSended;
	}

	public String getRtpType() {
		return rtpType;
	}

	public void setRtpType(String rtpType) {
		this.rtpType = rtpType;
	}

	public String getDataRestricted() {
		return dataRestricted;
	}

	public void setDataRestricted(String dataRestricted) {
		this.dataRestricted = dataRestricted;
	}

	public boolean isCreateMsgTip() {
		return createMsgTip;
	}

	public void setCreateMsgTip(boolean createMsgTip) {
		this.createMsgTip = createMsgTip;
	}

	public String getEpayurl() {
		return epayurl;
	}

	public void setEpayurl(String epayurl) {
		this.epayurl = epayurl;
	}

	public boolean isGoldVip() {
		return isGoldVip;
	}

	public boolean isSilverVip() {
		return isSilverVip;
	}

	public boolean isBlueVip() {
		return isBlueVip;
	}

	public boolean isRechargeUser() {
		return isRechargeUser;
	}

	public void setRechargeUser(boolean isRechargeUser) {
		this.isRechargeUser = isRechargeUser;
	}

	public int getVipType() {
		return vipType;
	}

	/**
	 * Reads the three lowest bits through the binary string: the last digit sets gold, the one
	 * before it silver, and the one before that blue. For example 5 gives "101", so gold and blue
	 * become true and silver false. When the string is shorter than a position, that flag keeps
	 * its previous value, so 1 gives "1" and leaves silver and blue unchanged. Zero clears all
	 * three.
	 */
	public void setVipType(int vipType) {
		this.vipType = vipType;
		if (vipType == 0) {
			isGoldVip = false;
			isSilverVip = false;
			isBlueVip = false;
		} else {
			String binStr = Integer.toBinaryString(vipType);
			if (binStr.length() >= 1) {
				if (binStr.subSequence(binStr.length() - 1, binStr.length()).equals("1")) {
					isGoldVip = true;
				} else if (binStr.subSequence(binStr.length() - 1, binStr.length()).equals("0")) {
					isGoldVip = false;
				}
			}
			if (binStr.length() >= 2) {
				if (binStr.subSequence(binStr.length() - 2, binStr.length() - 1).equals("1")) {
					isSilverVip = true;
				} else if (binStr.subSequence(binStr.length() - 2, binStr.length() - 1).equals("0")) {
					isSilverVip = false;
				}
			}
			if (binStr.length() >= 3) {
				if (binStr.subSequence(binStr.length() - 3, binStr.length() - 2).equals("1")) {
					isBlueVip = true;
				} else if (binStr.subSequence(binStr.length() - 3, binStr.length() - 2).equals("0")) {
					isBlueVip = false;
				}
			}
		}
	}

	public String getId() {

		return id != null ? id : "";
	}

	/**
	 * Trims surrounding whitespace before storing; null stays null and getId then returns an empty
	 * string.
	 */
	public void setId(String mId) {
		this.id = mId;
		if (id != null) {
			id = id.trim();
		}
	}

	public String getPassword() {
		return password != null ? password : "";
	}

	public void setPassword(String mPassword) {
		this.password = mPassword;
		if (password != null) {
			password = password.trim();
		}
	}

	public String getPhoneNum() {
		return phoneNum != null ? phoneNum : "";
	}

	public void setPhoneNum(String mPhoneNum) {
		this.phoneNum = mPhoneNum;
		if (phoneNum != null) {
			phoneNum = phoneNum.trim();
		}
	}

	public long getExpire() {
		return expire;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public String getSsid() {
		return  ssid != null ? ssid : "";
	}

	public String getCookie() {
		return cookie != null ? cookie : "";
	}

	/**
	 * Takes the session value as the text between the first '=' and the first ';', so "sid=abc123;
	 * path=/" gives ssid "abc123". When either character is missing or ';' comes first, ssid keeps
	 * its previous value; a null or empty cookie clears it.
	 */
	public void setCookieAndSsid(String mCookie) {
		this.cookie = mCookie;
		if (cookie != null && !"".equals(cookie)) {
			int start = cookie.indexOf("=");
			int end = cookie.indexOf(";");
			if (start != -1 && end != -1 && end > start) {
				ssid = cookie.substring(start + 1, end);
			}
		}else {
			ssid = "";
		}
	}

	public String getVoipServer() {
		return voipServer != null ? voipServer : "";
	}

	public void setVoipServer(String voipServer) {
		this.voipServer = voipServer;
	}

	public String getimserver() {
		return imServer != null ? imServer : "";
	}

	public void setimserver(String IMserver) {
		this.imServer = IMserver;
	}

	public String getVoipServerList() {
		return voipServerList != null ? voipServerList : "";
	}

	public void setVoipServerList(String voipServerList) {
		this.voipServerList = voipServerList;
	}

	public void setRtppList(String rtpp) {
		this.rtppList = rtpp;
	}

	public String getRtppList() {
		return rtppList != null ? rtppList : "";
	}

	/**
	 * Keeps the raw JSON text for saveUserInfo and appends each array element to imProxyList,
	 * adding to whatever the list already holds. Empty or malformed text such as "" throws
	 * JSONException, which is printed; the list is then untouched while the raw string is still
	 * kept.
	 */
	public void setImProxyString(String proxyList) {
		this.imProxyString = proxyList;
		try {
			JSONArray array = new JSONArray(proxyList);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					if (imProxyList == null) {
						imProxyList = new ArrayList<String>();
					}
					imProxyList.add(array.getString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public ArrayList<String> getImProxyList() {
		return imProxyList;
	}

	/**
	 * Used by saveUserInfo to persist the raw proxy text rather than the parsed list.
	 */
	private String getImProxyString() {
		return imProxyString != null ? imProxyString : "";
	}

	public void setenablesipregesteration(boolean enable) {
		this.sipReg = enable;
	}

	public boolean getsipregisterationeanble() {
		return sipReg;
	}

	/**
	 * Logs every change so login state transitions show up in the log.
	 */
	public void setLoginStatus(boolean lStatus) {
		CustomLog.v(TAG, "set  loginStatus = " + lStatus);
		loginStatus = lStatus;
	}

	/**
	 * Also logs on every read, including the checks made by callers.
	 */
	public boolean getLoginStatus() {
		CustomLog.v(TAG, "gett  loginStatus = " + loginStatus);
		return loginStatus;
	}

	public void setVersionName(String verNum) {
		this.versionName = verNum;
	}

	public String getVersionName() {
		return versionName == null ? "" : versionName;
	}

	public void setPlayMultimediaMode(boolean mode) {
		this.playMultimediaMode = mode;
	}

	public boolean getPlayMultimediaMode() {
		return playMultimediaMode;
	}

	public void setLocVersion(int mLocVersion) {
		this.locVersion = mLocVersion;
	}

	public int getLocVersion() {
		return locVersion;
	}

	public void setMessageRingPrompt(boolean isPrompt) {
		this.messageRingPrompt = isPrompt;
	}

	public boolean getMessageRingPrompt() {
		return messageRingPrompt;
	}

	public void setMessageVibraPrompt(boolean isPrompt) {
		this.messageVibraPrompt = isPrompt;
	}

	public boolean getMessageVibraPrompt() {
		return messageVibraPrompt;
	}

	public void setFristPlayAudio(boolean isFrist) {
		this.fristPlayAudio = isFrist;
	}

	public boolean getFristPlayAudio() {
		return fristPlayAudio;
	}

	public String getHttpServerList() {
		return httpServerList != null ? httpServerList : "";
	}

	/**
	 * Rebuilds the shared DfineAction.hostServerList with Resource.URL first, followed by each
	 * JSON array element, so ["a","b"] gives [Resource.URL, a, b]. For null, empty or unparsable
	 * text the list holds only Resource.URL. The raw string is stored in every case for
	 * saveUserInfo.
	 */
	public void setHttpServerList(String httpServerListString) {
		this.httpServerList = httpServerListString;
		if (httpServerListString != null) {
			try {
				JSONArray array = new JSONArray(httpServerListString);
				// Cleared only after parsing succeeds, so a parse failure goes straight to the
				// fallback below.
				DfineAction.hostServerList.clear();
				DfineAction.hostServerList.add(0, Resource.URL);
				for (int i = 0; i < array.length(); i++) {
					DfineAction.hostServerList.add(array.getString(i));
				}
				// Skips the fallback, which runs for null text or when parsing or reading an
				// element throws.
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		DfineAction.hostServerList.clear();
		DfineAction.hostServerList.add(0, Resource.URL);
	}

	public void setLastUpdateHttpServerListTime(long time) {
		this.lastUpdateHttpServerListTime = time;
	}

	public long getLastUpdateHttpServerListTime() {
		return lastUpdateHttpServerListTime;
	}

	public String GetDialrate() {
		return m_Dialrate;
	}

	public void SetDialrate(String dialrate) {
		this.m_Dialrate = dialrate;
	}

	public String GetCallbackrate() {
		return m_Callbackrate;
	}

	public void SetCallbackrate(String callbackrate) {
		this.m_Callbackrate = callbackrate;
	}

	public String getGameRechargeList() {
		return gameRechargeList != null ? gameRechargeList : "";
	}

	public void setGameRechargeList(String gameRechargeList) {
		// Ignores null or empty input, so the stored list cannot be cleared through this setter.
		if (null != gameRechargeList && gameRechargeList.length() != 0) {
			this.gameRechargeList = gameRechargeList;
		}
	}

	/**
	 * Writes the fields to PrefsFileAboutBB. Phone, id, password, server, rtpp, epay and rate
	 * strings are written only when non-empty, so emptying one in memory leaves the earlier saved
	 * value in place. The other values are written every time.
	 */
	public void saveUserInfo() {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		// Don't forget to commit your edits!!!
		SharedPreferences.Editor editor = settings.edit();
		if (phoneNum != null && phoneNum.length() > 0) {
			editor.putString(Util.PREFS_PHONECARD_NUMBER, phoneNum);
		}
		if (id != null && id.length() > 0) {
			editor.putString(Util.PREFS_ID_OF_YX, id);
		}
		if (password != null && password.length() > 0) {
			editor.putString(Util.PREFS_PASSWORD_OF_YX, password);
		}
		editor.putLong(Util.PREFS_EXPIRE, expire);
		if (voipServer != null && voipServer.length() > 0) {
			editor.putString("voip_address", voipServer);
		}
		if (imServer != null && imServer.length() > 0) {
			editor.putString(Util.PREFS_KEY_IM_SERVER, imServer);
		}
		if (rtppList != null && rtppList.length() > 0) {
			editor.putString(Util.PREFS_KEY_RTPP_SERVER, rtppList);
		}
		// The length test always passes, so the cookie is written whenever it is non-null,
		// including when empty.
		if (cookie != null && cookie.length() > -1) {
			editor.putString("user_cookie", cookie);
		}
		if (epayurl != null && epayurl.length() > 0) {
			editor.putString(Util.PREFS_IS_EPAYURL, epayurl);
		}
		if (m_Dialrate != null && m_Dialrate.length() > 0) {
			editor.putString(Util.PREFS_DIALRATE, m_Dialrate);
		}
		if (m_Callbackrate != null && m_Callbackrate.length() > 0) {
			editor.putString(Util.PREFS_CALL_DIALRATE, m_Callbackrate);
		}
		// Saved as the in-memory flag, so a later load restores the login status without checking
		// credentials.
		editor.putBoolean(Util.PREFS_USER_STATUS, loginStatus);
		editor.putInt(Util.PREFS_SAVE_ACTIVITY, lastAtivity);
		editor.putBoolean("is_sipreg_enable", sipReg);
		editor.putBoolean("recharge_user", isRechargeUser());
		editor.putInt("vip_type", getVipType());
		editor.putString("CompareVersionName", getVersionName());
		editor.putInt("loc_version", getLocVersion());
		editor.putBoolean("information_remind_vibration", getMessageVibraPrompt());
		editor.putBoolean("information_remind_sound", getMessageRingPrompt());
		editor.putBoolean("play_multimedia_mode", getPlayMultimediaMode());
		editor.putBoolean("frist_play_audio", getFristPlayAudio());
		// Saves the raw JSON text; loading passes it back through setHttpServerList, which
		// rebuilds the host list.
		editor.putString("http_server_list", getHttpServerList());
		editor.putLong("last_update_http_server_list_time", getLastUpdateHttpServerListTime());
		editor.putString("im_proxy", getImProxyString());
		editor.putString("data_restricted", getDataRestricted());
		editor.putBoolean("create_msg_tip", isCreateMsgTip());
		editor.putString("rtp_type", getRtpType());
		editor.putString("voip_server_list", getVoipServerList());
		editor.putString("auto_send_data", getDataAutoSended());
		editor.putInt("report_allow_min_size", getAllowMaxSize());
		editor.putBoolean("report_allow_up", getAllowUp());
		editor.putLong("get_channal_new_time_new", getChannal_time());
		editor.putString("game_recharge_list", getGameRechargeList());
		// commit writes synchronously on the calling thread.
		editor.commit();

	}

	// 读取本地保存的登录数据
	private void loadUserInfo() {
		// Routes every value through its setter, so trimming, VIP flag splitting, ssid extraction
		// and the host list rebuild also run on load. Defaults cover a first run: ring and
		// vibration prompts, multimedia mode, first-play audio and the message tip start true, and
		// the version name starts as 1.0.0.
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		setPhoneNum(settings.getString(Util.PREFS_PHONECARD_NUMBER, ""));
		setId(settings.getString(Util.PREFS_ID_OF_YX, ""));
		setPassword(settings.getString(Util.PREFS_PASSWORD_OF_YX, ""));
		setExpire(settings.getLong(Util.PREFS_EXPIRE, 0));
		setVoipServer(settings.getString("voip_address", ""));
		setimserver(settings.getString(Util.PREFS_KEY_IM_SERVER, ""));
		setRtppList(settings.getString(Util.PREFS_KEY_RTPP_SERVER, ""));
		setCookieAndSsid(settings.getString("user_cookie", ""));
		setLoginStatus(settings.getBoolean(Util.PREFS_USER_STATUS, false));
		lastAtivity = settings.getInt(Util.PREFS_SAVE_ACTIVITY, 0);
		setenablesipregesteration(settings.getBoolean("is_sipreg_enable", false));
		setVipType(settings.getInt("vip_type", 0));
		setRechargeUser(settings.getBoolean("recharge_user", false));
		setEpayurl(settings.getString(Util.PREFS_IS_EPAYURL, "http://epay.example/epay/gateway/new_alipay_security.act"));
		setVersionName(settings.getString("CompareVersionName", "1.0.0"));
		setLocVersion(settings.getInt("loc_version", 0));
		setMessageRingPrompt(settings.getBoolean("information_remind_sound", true));
		setMessageVibraPrompt(settings.getBoolean("information_remind_vibration", true));
		setPlayMultimediaMode(settings.getBoolean("play_multimedia_mode", true));
		setFristPlayAudio(settings.getBoolean("frist_play_audio", true));
		// With the empty default the parse fails, leaving hostServerList holding only
		// Resource.URL.
		setHttpServerList(settings.getString("http_server_list", ""));
		setLastUpdateHttpServerListTime(settings.getLong("last_update_http_server_list_time", 0));
		// With the empty default the parse fails and is printed, and imProxyList stays null.
		setImProxyString(settings.getString("im_proxy", ""));
		setDataRestricted(settings.getString("data_restricted", ""));
		setCreateMsgTip(settings.getBoolean("create_msg_tip", true));
		setRtpType(settings.getString("rtp_type", "0"));
		setVoipServerList(settings.getString("voip_server_list", ""));
		setDataAutoSended(settings.getString("auto_send_data", ""));
		setAllowMaxSize(settings.getInt("report_allow_min_size", 0));
		setAllowUp(settings.getBoolean("report_allow_up", false));
		SetDialrate(settings.getString("user_dialrate", ""));
		SetCallbackrate(settings.getString("user_call_dialrate", ""));
		setChannal_time(settings.getLong("get_channal_new_time_new", 0));
		setGameRechargeList(settings.getString("game_recharge_list", ""));

	}

	@Override
	public String toString() {
		// Logs id and phone number, then returns Object's default text rather than these fields.
		CustomLog.v(TAG, "ID:" + id + "PhoneNum:" + phoneNum);
		return super.toString();

	}

	/**
	 * Requires id, password and ssid to be non-empty; null fields count as empty through the
	 * getters.
	 */
	public boolean isLogin() {
		CustomLog.v(TAG, "yxId:" + getId() + ", hasPwd:" 
										+ (getPassword().length() > 0) + ", hasSsid:" + (getSsid().length() > 0));
		return getId().length() > 0 && getPassword().length() > 0 && getSsid().length() > 0;
	}

	/**
	 * Uses the value of DfineAction.NET_IP as the preference key and stores currentUrl under it;
	 * does nothing when that key is null or empty.
	 */
	public void saveIpAndHttpServer(String currentUrl) {
		if (null == DfineAction.NET_IP || DfineAction.NET_IP.length() == 0) {
			return;
		}
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(DfineAction.NET_IP, currentUrl);
		editor.commit();
	}

	public String getIpAndHttpServer() {
		return "";
	}

	/**
	 * Picks a rate string by type and turns a percentage into a fraction, so "15" gives 0.15. A
	 * null or empty rate falls back to 0.2 for Util.PREFS_DIALRATE and 0.3 for
	 * Util.PREFS_CALL_DIALRATE, and any other type returns 0.2. Zero or negative parsed values are
	 * returned undivided, and non-numeric text makes Float.valueOf throw NumberFormatException.
	 */
	public float getAllDialrate(String dialrateType) {
		String dialrate = null;
		float fdialrate = 0.2f;
		if (dialrateType.equalsIgnoreCase(Util.PREFS_DIALRATE)) {
			fdialrate = 0.2f;
			dialrate = UserData.getInstance().GetDialrate();
		} else if (dialrateType.equalsIgnoreCase(Util.PREFS_CALL_DIALRATE)) {
			fdialrate = 0.3f;
			dialrate = UserData.getInstance().GetCallbackrate();
		}
		if (dialrate != null && !dialrate.equals("")) {
			fdialrate = Float.valueOf(dialrate);
			if (fdialrate > 0) {
				fdialrate = fdialrate / 100;
			}
		}
		return fdialrate;
	}

}
