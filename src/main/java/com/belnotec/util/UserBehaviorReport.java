/*
 * Counts user actions per user per day in a SharedPreferences file and uploads them to a server.
 * saveInt adds to a counter keyed by action id, user id and day, and adds that day to a JSON list
 * of not-yet-reported dates. uploadUserBehaviorReport gathers one day's counters into JSON,
 * upUserBehaviorReport signs and posts it, and on a result of "0" delUserBehaviorReport removes
 * that day's counters. The class also offers date helpers, a network-type label, a
 * preference-plus-broadcast helper for tab flags, and a launcher that opens an auto-login web
 * page.
 */
package com.belnotec.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.belnotec.MainApplocation;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.settings.DynamicBusinessActivity;
import android.util.Base64;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;
import com.gl.softphone.HttpEncrypt;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报用户行为
 */
public class UserBehaviorReport {

    /**
     * Event identifier strings. Any identifier passed to saveInt as acid becomes the prefix of a
     * counter key and reappears, with the suffix removed, as a field name in the uploaded report
     * JSON.
     */
    public static final String TAB_DIAL = "tab-dial";
    public static final String TAB_CALLLOG = "tab-calllog";
    public static final String TAB_CONTACT = "tab-contact";
    public static final String TAB_MKFEE = "tab-mkfee";
    public static final String TAB_CONFIG = "tab-config";
    public static final String CONTACT_TAB_UXINUSER = "contact-tab-uxinuser";
    public static final String CONTACT_TAB_ALLUSER = "contact-tab-alluser";
    public static final String TSEARCH_CALL = "tsearch-call";
    public static final String TSEARCH_DETAIL_CALL = "tsearch-detail-call";
    public static final String TSEARCH_DETAIL_CALL_F = "tsearch-detail-call-f";
    public static final String CALLLOG_RECORD = "calllog-record";
    public static final String CONTACT_IPCALL = "contact-ipcall";
    public static final String CONTACT_FREE = "contact-free";
    public static final String CONTACT_UXIN = "contact-uxin";
    public static final String IM_PAGE = "im-page";
    public static final String IM_SEND = "im-send";
    public static final String IM_VOICE = "im-voice";
    public static final String IM_SEND_SUC = "im-send-suc";
    public static final String IM_SEND_FALSE = "im-send-false";
    public static final String IM_VOICE_SUC = "im-voice-suc";
    public static final String IM_VOICE_FALSE = "im-voice-false";
    public static final String IM_COUNT = "im-count";
    public static final String MKFEE_COMMEND = "mkfee-commend"; // 推荐列表点击

    public static final String MKFEE_SHARE = "mkfee-share"; // 推荐列表 分享点击

    public static final String MKFEE_INVITE = "mkfee-invite"; // 推荐列表 邀请点击

    public static final String MKFEE_SIGNIN = "mkfee-signin"; // 签到点击并发出签到请求

    public static final String MKFEE_SMS_SEND = "mkfee-sms-send"; // 发短信点击

    public static final String MKFEE_SMS_DETAIL = "mkfee-sms-detail";
    public static final String VERSION = "version"; // 版本
    public static final String NETWORK = "network";
    public static final String REG_CLICK = "reg-click";
    public static final String QQ_CLICK = "qq-click";
    public static final String SINA_CLICK = "sina-click";
    public static final String WEIXIN_CLICK = "weixin-click";
    public static final String QZ_CLICK = "qz-click";
    public static final String COSTTIME = "costtime";
    /**
     * Also used as the field name read from the server's response in upUserBehaviorReport.
     */
    public static final String RESULT = "result";

    public static final String CALLEND_INVITE_SMS_FAILED = "callend-invite-sms-failed";
    public static final String CALLEND_INVITE_SMS_SUCCESSED = "callend-invite-sms-successed";

    public static final String ONECLICKREG_LOGIN_SUCCESS = "OneClickReg_Login_Success";
    public static final String ONECLICKREG_LOGIN_FAILED = "OneClickReg_Login_Failed";

    public static final String SIGN_NOTICE = "sign-notice";
    public static final String SIGN_SUC = "sign-suc";
    public static final String SIGN_CLOSE = "sign-close";
    public static final String SIGN_OPEN = "sign-open";

    /**
     * 签到启动后未跳转
     */
    public final static String SIGNIN_NO_JUMP_CLICK = "signin-no-jump-click";

    /**
     * 点击重置退回密码
     */
    public final static String SKIP_CHANGEPWD_CLICK = "skip-changepwd-click";

    /**
     * 点击遇到问题
     */
    public final static String SKIP_HELP_CLICK = "skip-help-click";

    /**
     * more列表点击充值
     */
    public final static String SKIP_RECHARGE_CLICK = "skip-recharge-click";

    /**
     * more列表点击联系人来电赚
     */
    public final static String SKIP_JBTJ_CLICK = "skip-jbtj-click";

    /**
     * more列表点击推荐好友
     */
    public final static String SKIP_INVITE_CLICK = "skip-invite-click ";

    /**
     * more列表点击免费拨打
     */
    public final static String SKIP_MAKE_CALLS_CLICK = "skip-make-calls-click";

    /**
     * more列表点击讯豆查询
     */
    public final static String SKIP_CHECK_BALANCE = "skip-check-balance";

    /**
     * more列表点击分享微博
     */
    public final static String SKIP_SHARE_WEIBO_CLICK = "skip-share-weibo-click";

    /**
     * more列表点击消息中心
     */
    public final static String SKIP_MESSAGE_CLICK = "skip-message-click";

    /**
     * more列表点击游戏中心
     */
    public final static String SKIP_GAMECENTER_CLICK = "skip-gamecenter-click";

    /**
     * more列表点击版本更新
     */
    public final static String SKIP_UPDATE_CLICK = "skip-update-click";

    /**
     * more列表点击签到
     */
    public final static String SKIP_SIGN_CLICK = "skip-sign-click";

    /**
     * 游戏推送动态广播
     */
    public final static String PUSH_TO_GAMECENTER_CLICK = "push-to-gamecenter-click";
    /**
     * 赚钱表格推送动态广播
     */
    public final static String PUSH_TO_MAKEMONEY_TABLE_CLICK = "push-to-makemoney-table-click";
    /**
     * 资讯推送动态广播
     */
    public final static String PUSH_TO_READLINK_CLICK = "push-to-readlink-click";
    /**
     * 直播推送动态广播
     */
    public final static String PUSH_TO_ACTIVECENTERLINK_CLICK = "push-to-activecenterlink-click";
    /**
     * 其他推送动态广播
     */
    public final static String PUSH_TO_OTHERLINK_CLICK = "push-to-otherlink-click";
    /**
     * 记住该计数
     */
    public final static String PUSH_TO_JIZHI_CLICK = "push-to-jizhi-click";

    /**
     * 直播配置更新成功
     */
    public final static String CONFIG_ZHIBO = "config-zhibo";

    /**
     * 回播配置更新成功
     */
    public final static String CONFIG_HUIBO = "config-huibo";
    /**
     * 免费电话配置更新成功
     */
    public final static String CONFIG_OPS = "config-ops";

    public final static String MORE_CLICK = "more-click";
    public final static String WALLET_RECHARGE_CLICK = "wallet-recharge-click";
    public final static String WALLET_JIZHI_CLICK = "wallet-jizhi-click";
    /**
     * more列表我的赚钱历史点击
     */
    public final static String WALLET_HISTORY_CLICK = "wallet-history-click";
    /**
     * 初次登陆弹起修改密码的界面用户点击修改后跳过
     */
    public final static String MODIFY_PWD_SKIP_FIRST_REGISTER_TOTAL = "modifyPwdSkipWhenFirstRegister_TotalNumber";
    /**
     * 初次登陆弹起修改密码的界面用户点击修改后成功
     */
    public final static String MODIFY_PWD_SUCCESS_FIRST_REGISTER_TOTAL = "modifyPwdSuccessWhenFirstRegister_TotalNumber";
    /**
     * 初次登陆弹起修改密码的界面用户点击修改密码
     */
    public final static String MODIFY_PWD_FIRST_REGISTER_TOTAL = "modifyPwdWhenFirstRegister_TotalNumber";
    /**
     * 推送未登陆时发出的点击推送的统计
     */
    public final static String REGISTER_NOLOGIN_NOTIFICATION = "registerNoLoginNotification";
    /**
     * 腾讯微博绑定成功
     */
    public final static String TENCENTWEIBO_BIND_SUCCESS = "TencentWeibo_bind_Success";
    /**
     * 腾讯微博绑定失败
     */
    public final static String TENCENTWEIBO_BIND_FAILED = "TencentWeibo_bind_Failed";
    /**
     * 腾讯微博重新登录成功
     */
    public final static String TENCENT_WEIBO_RELOGIN_SUCCESS = "TencentWeibo_ReLogin_Success";
    /**
     * 腾讯微博重新登录失败
     */
    public final static String TENCENTWEIBO_RELOGIN_FAILED = "TencentWeibo_ReLogin_Failed";
    /**
     * 腾讯微博获取用户信息成功
     */
    public final static String TENCENTWEIBO_GETUSERINFO_SUCCESS = "TencentWeibo_GetUserInfo_Success";
    /**
     * 腾讯微博获取用户信息失败
     */
    public final static String TENCENTWEIBO_GETUSERINFO_FAILED = "TencentWeibo_GetUserInfo_Failed";
    /**
     * 腾讯微博分享照片成功
     */
    public final static String TENCENTWEIBO_SHAREPIC_SUCCESS = "TencentWeibo_sharePic_Success";
    /**
     * 腾讯微博分享照片失败
     */
    public final static String TENCENTWEIBO_SHAREPIC_FAILED = "TencentWeibo_sharePic_Failed";
    /**
     * 腾讯微博分享状态成功
     */
    public final static String TENCENTWEIBO_SHAREMSG_SUCCESS = "TencentWeibo_shareMsg_Success";
    /**
     * 腾讯微博分享状态失败
     */
    public final static String TENCENTWEIBO_SHAREMSG_FAILED = "TencentWeibo_shareMsg_Failed";
    /**
     * 腾讯微博收听成功
     */
    public final static String TENCENTWEIBO_LISTENUXIN_SUCCESS = "TencentWeibo_ListenUxin_Success";
    /**
     * 腾讯微博收听失败
     */
    public final static String TENCENTWEIBO_LISTENUXIN_FAILED = "TencentWeibo_ListenUxin_Failed";

    /**
     * The single instance, created on the first getInstance call and reused after that.
     */
    public static UserBehaviorReport ur = null;

    public static UserBehaviorReport getInstance() {
        if (ur == null) {
            ur = new UserBehaviorReport();
        }
        return ur;
    }

    /**
     * Key prefix; followed by the user id, it stores a JSON array of day strings that still hold
     * unreported counters.
     */
    private final String NOT_REPORTED_DATE = "not_reported_date";
    private Context mContext;

    private UserBehaviorReport() {
        // Keeps the application context rather than any caller's context, so the instance can
        // outlive activities; MainApplocation must exist before the first getInstance call.
        mContext = MainApplocation.getInstance().getApplicationContext();
    }

    /**
     * 获取新建用户未上报的时间列表日期
     *
     * @return
     */
    public String getNotReportedDate() {
        SharedPreferences settings = mContext
                .getSharedPreferences("UserBehaviorPreferences", 0);
        // Reads the list for the current user only, so after a user switch the other user's list
        // is not returned.
        String id = UserData.getInstance().getId();
        return settings.getString(NOT_REPORTED_DATE + id, "");
    }

    /**
     * 保存未上传的数据所对应的日期
     *
     * @param json
     */
    public void saveNotReportedDate(String json) {
        SharedPreferences settings = mContext
                .getSharedPreferences("UserBehaviorPreferences", 0);
        // Replaces the whole list, so callers must pass the complete JSON array and not just the
        // dates they are adding.
        settings.edit().putString(
                NOT_REPORTED_DATE + UserData.getInstance().getId(), json)
                .commit();
    }

    /**
     * 上传本地保存的数据
     *
     * @param date 用户数据所对应的日期
     * @return
     */
    public boolean uploadUserBehaviorReport(String date) {
        // The return value reports that an upload was attempted, not that the server accepted it;
        // the outcome of upUserBehaviorReport is discarded.
        boolean result = false;

        SharedPreferences settings = mContext
                .getSharedPreferences("UserBehaviorPreferences", 0);
        JSONObject object = new JSONObject();
        try {
            // The report always carries a "date" field, even when no counter matches.
            object.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uid = UserData.getInstance().getId();
        Map<String, Object> allNode = (Map<String, Object>) settings.getAll();
        if (allNode != null) {
            // Counter keys end with user id followed by day, so with uid "42" and date D the key
            // "im-send42"+D holding 5 becomes the field "im-send": 5.
            String suffix = uid + date;
            for (String key : allNode.keySet()) {

                if (key.endsWith((suffix))) {
                    // Zero counts are skipped, so a day with no activity sends only the date.
                    int count = settings.getInt(key, 0);
                    if (count > 0) {
                        try {
                            object.put(key.replace(uid + date, ""), count);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The post is made on the calling thread; counters are deleted inside
            // upUserBehaviorReport only after the server replies with success.
            upUserBehaviorReport(object.toString(), date);
            result = true;
        }

        return result;
    }

    /**
     * 删除指定日期的本地数据
     *
     * @param date
     */
    public void delUserBehaviorReport(String date) {
        SharedPreferences settings = mContext
                .getSharedPreferences("UserBehaviorPreferences", 0);
        SharedPreferences.Editor editor = settings.edit();

        // Keys are collected first and removed through one editor, so all of the day's counters go
        // in a single commit.
        Map<String, Object> allNode = (Map<String, Object>) settings.getAll();
        if (allNode != null) {
            String uid = UserData.getInstance().getId();
            String suffix = uid + date;

            for (String key : allNode.keySet()) {
                // The same suffix rule as the upload picks the keys, so exactly the counters that
                // were reported are removed; the not-reported-date list is left unchanged here.
                if (key.endsWith((suffix))) {
                    editor.remove(key);
                }
            }
            editor.commit();
        }
    }

    /**
     * 上报服务器数据
     *
     * @param body
     * @param date
     * @return 上报是否成功
     */
    private boolean upUserBehaviorReport(String body, String date) {
        boolean isSuccessed = false;

        String sn = Util.setSn();

        String action = body;

        StringBuilder entityStr = new StringBuilder();
        // The signature covers sn, action and securityver in this order, so changing the order or
        // adding a field before signing changes the sign the server checks.
        entityStr.append("sn=").append(sn).append("&action=").append(action)
                .append("&securityver=1");

        String sign = Util.getSign(entityStr.toString());

        // The sign is appended after it is computed, so it is not part of the signed text.
        entityStr.append("&sign=").append(sign);
        String params = entityStr.toString();
        try {
            params = new String(params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = null;
        String ipAndHttp = UserData.getInstance().getIpAndHttpServer();
        // A stored server address takes precedence; Resource.URL is used only when that address is
        // empty.
        if (ipAndHttp.length() != 0) {
            url = UserData.getInstance().getIpAndHttpServer();
        } else {
            url = Resource.URL;
        }

        url = url + "action_report";
        JSONObject json_object;

        // The last argument tells doPostMethod whether the device is on Wi-Fi.
        json_object = HttpTools.doPostMethod(mContext, url, params,
                NetUtil.isWifi(mContext));
        if (json_object != null) {
            try {
                // Success requires the response to contain RESULT with the string value "0"; a
                // missing field, another value or a null response leaves the local counters for a
                // later attempt.
                if (json_object.has(RESULT)
                        && json_object.getString(RESULT).equals("0")) {
                    isSuccessed = true;
                    // 成功后删除本地已被上报的数据
                    delUserBehaviorReport(date);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isSuccessed;
    }

    public void saveInt(String acid, int val) {
        String uid = UserData.getInstance().getId();
        // Nothing is counted while no user id is set, so actions before login are dropped.
        if (uid.length() > 0) {
            String day = getTime();
            // With acid "im-send", uid "42" and day D the key is "im-send42"+D; the day suffix
            // makes a new counter for each day.
            String keystring = acid + uid + day;

            SharedPreferences settings = mContext
                    .getSharedPreferences("UserBehaviorPreferences", 0);
            SharedPreferences.Editor editor = settings.edit();

            // The increment is added to the stored count, so a stored 3 plus val 2 is saved as 5.
            int vals = settings.getInt(keystring, 0) + val;

            // 保存未上报日期
            String notReportedDate = settings.getString(
                    NOT_REPORTED_DATE + uid, "");
            // The check is a substring test on the raw JSON text, so the day is appended only once
            // per user.
            if (!notReportedDate.contains(day)) {
                if (notReportedDate.length() > 0) {
                    try {
                        // An existing list is parsed and extended; if it cannot be parsed the list
                        // is left as it was while the count is still saved.
                        JSONArray notReportDateJson = new JSONArray(
                                notReportedDate);
                        notReportDateJson.put(day);
                        editor.putString(NOT_REPORTED_DATE + uid,
                                notReportDateJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    JSONArray newData = new JSONArray();
                    newData.put(day);
                    editor.putString(NOT_REPORTED_DATE + uid,
                            newData.toString());
                }
            }

            // The new count and any list change are written in the same commit.
            editor.putInt(keystring, vals);
            editor.commit();
        }
    }

    /**
     * 获取当前的时间，精确到天
     *
     * @return
     */
    public String getTime() {
        // The yyyy-MM-dd day string in the device's default time zone, matching the day part of
        // counter keys.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date nowdate = new Date();
        String dataStr = df.format(nowdate);
        return dataStr;
    }

    /**
     * 判断当前传进来的指定日期 是否是当天之前的日期
     *
     * @param myString
     * @return
     */
    public boolean getTimebl(String myString) {
        boolean result = false;
        // 获取当天日期
        Date nowdate = new Date();
        // 格式化指定日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date d = null;
        try {
            // The string is parsed as midnight at the start of that day.
            d = sdf.parse(myString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 判断指定时间是否在当前时间之前
        boolean flag = d.before(nowdate);

        // The current day also returns true, because its midnight is earlier than the present
        // moment.
        if (flag) {
            result = true;
        }
        return result;
    }

    /**
     * 得到当前时间的昨天日期，年月日依次拼接成整数返回
     *
     * @return
     */
    public int getYesterdayDateFor() {
        int yyyymmdd = 0;

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        // On the first day of the month a calendar for today is moved back one day, which rolls
        // into the previous month's last day and, in January, the previous year.
        if (day == 1) {
            // 月初时回退到上个月的最后一天
            Calendar last = new GregorianCalendar(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            last.add(Calendar.DATE, -1);
            // The year, the month plus one and the day are joined as decimal text with no padding
            // and then parsed as an int.
            String dat = "" + last.get(Calendar.YEAR)
                    + (last.get(Calendar.MONTH) + 1) + last.get(Calendar.DAY_OF_MONTH);
            yyyymmdd = Integer.parseInt(dat);
        } else {
            // On other days the day of the month is reduced by one in place, since it cannot drop
            // below 1 here.
            String dat = "" + c.get(Calendar.YEAR)
                    + (c.get(Calendar.MONTH) + 1) + (c.get(Calendar.DATE) - 1);
            yyyymmdd = Integer.parseInt(dat);
        }
        return yyyymmdd;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public String getNet() {
        int networkType = NetUtil.getSelfNetworkType(mContext);
        String network = "";
        // Type 1 maps to "wifi", 2 to "2g" and 3 to "3g"; any other value gives an empty string.
        switch (networkType) {
            case 1:
                network = "wifi";
                break;

            case 2:
                network = "2g";
                break;

            case 3:
                network = "3g";
                break;

            default:
                break;
        }

        return network;
    }

    public void sendNewFlag(int value) {
        String Tag = "new_flag";
        String action = "com.belnotec.action.NEW_FALG";
        // Uses the fixed "new_flag" key and the NEW_FALG action string, which receivers must match
        // exactly.
        sendNewFlag(Tag, value, action);
    }

    /**
     * 客户端发送广播修改tab上的new标签值
     *
     * @param Tag    保存的标签值
     * @param value  int值
     * @param action
     */
    public void sendNewFlag(String Tag, int value, String action) {
        SharedPreferences settings = mContext.getSharedPreferences(
                "PrefsFileAboutBB", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Tag, value);
        // The value is committed before the broadcast so any receiver that reads the preference
        // sees the new value.
        editor.commit();
        Intent postfileIntent = new Intent(action);
        Bundle postfileBundle = new Bundle();
        // The broadcast carries an empty bundle, so receivers get the value from the
        // PrefsFileAboutBB preferences and not from the intent.
        postfileIntent.putExtras(postfileBundle);
        mContext.sendBroadcast(postfileIntent);
    }

    /**
     * The mContext parameter hides the field, so this method uses the caller's context to check
     * the network, show the toast and start the activity.
     */
    public void startVip(Context mContext, String urlSuffix, String title) {
        if (NetUtil.checkNet(mContext)) {
            // 用户id，密码
            UserData userData = UserData.getInstance();
            String userId = userData.getId();
            // The password is sent only after HttpEncrypt.pub_Rc4Encrypt has been applied, and
            // that same encrypted form goes into the key hash.
            String pwd = HttpEncrypt.getInstance().pub_Rc4Encrypt(
                    userData.getPassword());
            StringBuilder builder = new StringBuilder(
                    Resource.SYSTEM_NOTICE_MODULE_TEST_URL + "/index.php?autoLogin/index/");
            String targetUrl = "index.php?" + urlSuffix;
            byte[] bByte = targetUrl.getBytes();
            // The target page "index.php?" plus the suffix is Base64-encoded without line
            // wrapping, so it fits as one path segment of the URL.
            String bString = Base64.encodeToString(bByte, Base64.NO_WRAP).replace("\n", "");
            // The key is the MD5 of userId, encrypted password and encoded target joined in that
            // order, so the server can check that the three path values belong together.
            builder.append("userId/").append(userId).append("/pwd/")
                    .append(pwd).append("/targetUrl/")
                    .append(bString).append("/key/")
                    .append(MD5.getMD5Str(userId + pwd + bString)).append("/securityver/1");
            Intent intent = new Intent(mContext, DynamicBusinessActivity.class);
            intent.putExtra("title_text", title);
            intent.putExtra("web_url", builder.toString());
            // CLEAR_TOP finishes activities above an existing DynamicBusinessActivity in the task,
            // so that instance is reused or recreated to show the new URL.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT).show();
        }
    }
}
