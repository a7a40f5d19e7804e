/*
 * Holds display texts for payment, balance, SMS and sharing, plus a friends-profile timestamp, in
 * one object backed by the SharedPreferences file "PrefsFileAboutYX_STR". The constructor calls
 * loadStringData, so every new instance starts from the stored values or from the defaults written
 * there. Callers change fields through the setters and must call saveStringData to persist them.
 * getInstance hands out one lazily created instance, which setSd can replace, and load and save
 * must keep using the same keys.
 */
package com.belnotec.modles;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnotec.MainApplocation;
import com.belnotec.R;

public class StringData {
	/**
	 * Raw long time value; 0 means nothing was loaded or set, and every save writes it under
	 * "get_friends_profile_time".
	 */
	public long lastGetfriendsProfileTime = 0L;
	/**
	 * Shared instance for getInstance; stays null until the first getInstance call or a setSd
	 * call.
	 */
	public static StringData sd = null;
	public String pay_tips;
	public String pay_head;
	public String bank_tips;
	public String alipay_tips;
	public String overseas_call;
	public String sms_info_content;
	public String weibo_award_text;
	public String balance_comment;
	public String recommend_info;
	public String weibo_share_content;
	public String payTipvip;
	public String balance_comment_recharge;
	/**
	 * Read through getServiceReply, which turns null into "", so saving always stores a string for
	 * "service_replay".
	 */
	private String serviceReply = "";
	private String balanceCommentvip;

	/**
	 * Synchronized so threads racing on the first call build only one instance; the constructor
	 * stays public, so new StringData() makes a separate copy that does not replace this one.
	 */
	public static synchronized StringData getInstance() {
		if (sd == null) {
			sd = new StringData();
		}
		return sd;
	}

	public StringData() {
		loadStringData();
	}

	public long getLastGetfriendsProfileTime() {
		return lastGetfriendsProfileTime;
	}

	public void setGetfriendsProfileTime(long mTime) {
		lastGetfriendsProfileTime = mTime;
	}

	public String getBank_tips() {
		return bank_tips;
	}

	public void setBank_tips(String bank_tips) {
		this.bank_tips = bank_tips;
	}

	public String getAlipay_tips() {
		return alipay_tips;
	}

	public void setAlipay_tips(String alipay_tips) {
		this.alipay_tips = alipay_tips;
	}

	public StringData getSd() {
		return sd;
	}

	/**
	 * Although an instance method, it assigns the static field, so any instance can replace what
	 * getInstance returns for every caller; passing null makes the next getInstance build and load
	 * a fresh object.
	 */
	public void setSd(StringData sd) {
		StringData.sd = sd;
	}

	public String getPay_tips() {
		return pay_tips;
	}

	public void setPay_tips(String pay_tips) {
		this.pay_tips = pay_tips;
	}

	public String getSms_info_content() {
		return sms_info_content;
	}

	public void setSms_info_content(String sms_info_content) {
		this.sms_info_content = sms_info_content;
	}

	public String getPay_head() {
		return pay_head;
	}

	public void setPay_head(String pay_head) {
		this.pay_head = pay_head;
	}

	public String getOverseas_call() {
		return overseas_call;
	}

	public void setOverseas_call(String overseas_call) {
		this.overseas_call = overseas_call;
	}

	public String getWeibo_award_text() {
		return weibo_award_text;
	}

	public void setWeibo_award_text(String weibo_award_text) {
		this.weibo_award_text = weibo_award_text;
	}

	public String getBalance_comment() {
		return balance_comment;
	}

	public void setBalance_comment(String balance_comment) {
		this.balance_comment = balance_comment;
	}

	public String getRecommend_info() {
		return recommend_info;
	}

	public void setRecommend_info(String recommend_info) {
		this.recommend_info = recommend_info;
	}

	public String getWeibo_share_content() {
		return weibo_share_content;
	}

	public void setWeibo_share_content(String weibo_share_content) {
		this.weibo_share_content = weibo_share_content;
	}

	public String getPayTipvip() {
		return payTipvip;
	}

	public void setPayTipvip(String payTipvip) {
		this.payTipvip = payTipvip;
	}

	public String getBalance_comment_recharge() {
		return balance_comment_recharge;
	}

	public void setBalance_comment_recharge(String balance_comment_recharge) {
		this.balance_comment_recharge = balance_comment_recharge;
	}

	public String getInvite_bluevip_tips() {
		return invite_bluevip_tips;
	}

	public void setInvite_bluevip_tips(String invite_bluevip_tips) {
		this.invite_bluevip_tips = invite_bluevip_tips;
	}

	public String invite_bluevip_tips;

	public String getAward_info() {
		return award_info;
	}

	public void setAward_info(String award_info) {
		this.award_info = award_info;
	}

	public String award_info;

	public String getServiceReply() {
		return serviceReply != null ? serviceReply : "";
	}

	public void setServiceReply(String serviceReply) {
		this.serviceReply = serviceReply;
	}

	public String getBalanceCommentvip() {
		return balanceCommentvip;
	}

	public void setBalanceCommentvip(String balanceCommentvip) {
		this.balanceCommentvip = balanceCommentvip;
	}

	/**
	 * Reads each key from the private preferences file (mode 0) and falls back to a string
	 * resource, a fixed text or "" when the key is absent. For example, with no "balance_comment"
	 * stored, the field gets the check_money_notices resource text. A later save writes that text
	 * into the file, so from then on the stored copy is read instead of the resource.
	 */
	public void loadStringData() {
		Context mContext = MainApplocation.getInstance()
				.getApplicationContext();
		final SharedPreferences settings = mContext.getSharedPreferences(
				"PrefsFileAboutYX_STR", 0);
		setBalance_comment(settings.getString("balance_comment", mContext
				.getResources().getString(R.string.check_money_notices)));
		setBalance_comment_recharge(settings.getString(
				"balance_comment_recharge", mContext.getResources().getString(
						R.string.check_money_notices)));
		setOverseas_call(settings.getString("overseas_call", ""));
		setPay_head(settings.getString("pay_head", "话费不够可充值"));
		setPay_tips(settings.getString("pay_tips", ""));
		setPayTipvip(settings.getString("pay_tips_gold_vip", ""));// 金牌会员充值提示
		setBalanceCommentvip(settings.getString("balance_comment_vip", ""));// 余额下面的小字注释
		setRecommend_info(settings.getString("recommend_info", ""));
		setSms_info_content(settings.getString("sms_info_content", mContext
				.getResources().getString(R.string.sms_info_txt_i)));
		setWeibo_award_text(settings.getString(
				"weibo_award_text",
				mContext.getResources().getString(R.string.weibo_award_text)));
		setWeibo_share_content(settings.getString("weibo_share_content", ""));
		setAward_info(settings.getString("award_info", ""));
		setAlipay_tips(settings.getString("alipay_tips",
				mContext.getResources().getString(R.string.alipay_txt)));
		setBank_tips(settings
				.getString("bank_tips", mContext.getResources().getString(
						R.string.net_rechargeable_txt)));
		// A missing key yields 0L, the same as the field's initializer.
		setGetfriendsProfileTime(settings.getLong("get_friends_profile_time",
				0L));
		setServiceReply(settings.getString("service_replay", ""));
		setInvite_bluevip_tips(settings.getString("invite_bluevip_tips", ""));
	}

	public void saveStringData() {
		final SharedPreferences settings = MainApplocation.getInstance()
				.getApplicationContext()
				.getSharedPreferences("PrefsFileAboutYX_STR", 0);
		final SharedPreferences.Editor editor = settings.edit();
		// These conditional writes skip null or empty fields, so clearing one of them in memory
		// leaves the old text in the file, and that text returns on the next load.
		if (pay_head != null && pay_head.length() > 0)
			editor.putString("pay_head", pay_head);
		if (pay_tips != null && pay_tips.length() > 0)
			editor.putString("pay_tips", pay_tips);
		if (sms_info_content != null && sms_info_content.length() > 0)
			editor.putString("sms_info_content", sms_info_content);
		if (overseas_call != null && overseas_call.length() > 0)
			editor.putString("overseas_call", overseas_call);
		if (weibo_award_text != null && weibo_award_text.length() > 0)
			editor.putString("weibo_award_text", weibo_award_text);
		if (balance_comment != null && balance_comment.length() > 0)
			editor.putString("balance_comment", balance_comment);
		if (recommend_info != null && recommend_info.length() > 0)
			editor.putString("recommend_info", recommend_info);
		if (weibo_share_content != null && weibo_share_content.length() > 0)
			editor.putString("weibo_share_content", weibo_share_content);
		if (balance_comment_recharge != null
				&& balance_comment_recharge.length() > 0)
			editor.putString("balance_comment_recharge",
					balance_comment_recharge);

		if (award_info != null && award_info.length() > 0)
			editor.putString("award_info", award_info);
		if (alipay_tips != null && alipay_tips.length() > 0)
			editor.putString("alipay_tips", alipay_tips);
		if (bank_tips != null && bank_tips.length() > 0)
			editor.putString("bank_tips", bank_tips);
		if (invite_bluevip_tips != null && invite_bluevip_tips.length() > 0)
			editor.putString("invite_bluevip_tips", invite_bluevip_tips);
		// The writes from here on are unconditional, so empty values replace stored ones, and a
		// null value removes the key, after which load falls back to "". For invite_bluevip_tips
		// this later put decides what is stored.
		editor.putLong("get_friends_profile_time", getLastGetfriendsProfileTime());
		editor.putString("service_replay", getServiceReply());
		editor.putString("pay_tips_gold_vip", getPayTipvip());
		editor.putString("balance_comment_vip", getBalanceCommentvip());
		editor.putString("invite_bluevip_tips", getInvite_bluevip_tips());
		// commit writes synchronously and blocks the calling thread until the file is written.
		editor.commit();
	}

}
