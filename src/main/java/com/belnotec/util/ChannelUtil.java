/*
 * Fetches channel messages from a remote service, stores them locally as pending received
 * messages, and maps a message's action JSON to in-app screens or an embedded web page.
 * mainRequestMsg starts the flow on a background thread at most once every six hours for a
 * logged-in user: requestMsg builds a signed GET URL, stamps the request time on success and hands
 * the response to parseJson. The parse runs on its own thread, downloads sender avatars and
 * message pictures to external storage, and rewrites picture fields to local paths. Each channel's
 * result goes to saveJsonToDB, which queues a ReceiverMessagePack and broadcasts a notification.
 * The largest msgid position after sorting is kept in SharedPreferences as the cursor for the next
 * request.
 */
package com.belnotec.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;

import com.belnotec.AccountSettingActivity;
import com.belnotec.ActivityYxMain;
import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.data_pack.ReceiverMessagePack;
import com.belnotec.modles.UserData;
import com.belnotec.module.earn.EarnMoneyInfoActivity;
import com.belnotec.module.localmebers.LocalMebersItem;
import com.belnotec.module.localmebers.LocalMebersUtil;
import com.belnotec.module.localmebers.LocalMembersMoreActivity;
import com.belnotec.settings.CheckBalanceActivityGroup;
import com.belnotec.settings.DynamicBusinessActivity;
import com.belnotec.settings.VipRechargeActivityGroup;
import com.belnotec.settings.WeiboActivity;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;
import com.gl.softphone.HttpEncrypt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道消息工具类。
 * @ClassName: ChannelUtil  
 */
public class ChannelUtil {
    /**
     * 频道消息消息类型。
     */
    public static final int CHANNAL_TYPE = 0x14;
    /**消息列表JSON KEY*/
    public static String MSG_LIST = "list";
    /**频道JSON列表*/
    public static String CHANNEL_LIST = "channellist";
    /**频道ID,KEY*/
    public static String ID = "id";
    /**频道名称*/
    public static String NAME = "name";
    /**频道图标*/
    public static String ICON = "icon";
    /**图标hash*/
    public static String PICHASH = "pichash";
    
    /**消息JSON KEY*/
    
    /**频道ID*/
    public static String CHANNAL_ID = "channel_id";
    /**消息ID*/
    public static String MSG_ID = "msgid";
    /**保存时间*/
    public static String TIMEOUT = "timeout";
    /**消息图片*/
    public static String PIC = "pic";
    /**消息文本*/
    public static String TEXT = "desc";
    /**消息标题*/
    public static String TITLE = "title";
    /**消息跳转*/
    public static String ACTIONS = "actions";
    /**消息类型*/
    public static String TYPE = "listtype";
    /**消息索引*/
    public static String INDEX = "index";
    /**跳转URL*/
    public static String BODYLINK = "bodylink";
    /**消息线程同步锁*/
    private static Object threadObj_1 = new Object();
    /**
     * Serializes threadParseJson runs, so two responses are never parsed and stored at the same
     * time; requestMsg uses threadObj_1 instead, so a fetch and a parse can still overlap.
     */
    private static Object threadObj_2 = new Object();
    /**正在下载的图片URL。*/
    public static ArrayList<String> downloadingPic = new ArrayList<String>();

    /**
     * 是否可以请求频道列表，时间限制：6小时，
    * @Title: isRequestChannalList
    * @return 返回是否可以请求频道列表。
     */
    public static boolean isRequestChannalList() {
        // Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
        long time = 6 * 60 * 60 * 1000;
        // Example: if the last successful request was stored as 1,000,000, this returns true only
        // once the clock passes 22,600,000. The stored time changes only when requestMsg gets
        // result 0, so failed requests do not delay the next attempt.
        return System.currentTimeMillis() > (UserData.getInstance()
                .getChannal_time() + time);
    }
    
    /**
     * 取出频道消息ID，绑定频道请求不同的消息数据。
    * @Title: getMsgId
    * @return 返回频道消息ID，绑定频道请求不同的消息数据。
     */
    public static String getMsgId() {
        // Same preferences file and key that saveMsgId writes; the two must stay in step or the
        // cursor is lost.
        SharedPreferences preferences = MainApplocation.getInstance()
                .getApplicationContext().getSharedPreferences("PrefsFileAboutBB",
                Context.MODE_PRIVATE);
        // Defaults to "0" when nothing has been saved yet, so the first request sends msgid=0.
        String rst = preferences
                .getString("GET_CHANNAL_MSG_ID_KEY", "0");
        return rst;
    }
    
    /**
     * 保存消息ID，绑定频道请求不同的消息数据。
    * @Title: saveMsgId
    * @param msgId 保存消息ID，绑定频道请求不同的消息数据。
     */
    public static void saveMsgId(String msgId) {
        SharedPreferences preferences = MainApplocation.getInstance()
                .getApplicationContext().getSharedPreferences("PrefsFileAboutBB",
                Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, which here is the parse thread.
        preferences.edit().putString("GET_CHANNAL_MSG_ID_KEY", msgId).commit();
    }
    
    /**
     * 主页面请求频道列表。
    * @Title: mainRequestMsg
     */
    public static void mainRequestMsg(){
        // Both gates are checked on the caller's thread before any work starts. Calls made before
        // a request finishes all pass the time check, and each starts a thread that waits on
        // threadObj_1 and then runs its own request.
        if (isRequestChannalList() && UserData.getInstance().isLogin()) {
            // The HTTP call blocks, so it is kept off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (threadObj_1) {
                        requestMsg();
                    }
                }
            }).start();
        }
    }
    
    /**
     * 请求频道消息列表。
    * @Title: requestMsg
     */
    private static void requestMsg() {
        StringBuffer sbf = new StringBuffer();
        // The password is sent RC4-encrypted through HttpEncrypt, and the same encrypted value
        // feeds the key signature below.
        String pwd = HttpEncrypt.getInstance().pub_Rc4Encrypt(
                UserData.getInstance().getPassword());
        sbf.append("http://api.channel-service.example/msg/getchannelmsg?");
        sbf.append("uid=").append(UserData.getInstance().getId());
        sbf.append("&pwd=").append(pwd);
        // The cursor saved by the previous parse, so the server can return only messages past it.
        sbf.append("&msgid=").append(getMsgId());
        sbf.append("&pv=").append("android");
        sbf.append("&v=").append(ConfigPorperties.getInstance().getVersionName());
        sbf.append("&union_id=").append(
                ConfigPorperties.getInstance().getInviete());
        sbf.append("&produkct=uxin");
        // Signature is the MD5 of uid, encrypted password and msgid concatenated in that order;
        // changing any of the three parameters above without changing this breaks the match.
        sbf.append("&key=").append(
                MD5.getMD5Str(UserData.getInstance().getId()
                        + pwd + getMsgId()));

        JSONObject responseJson=HttpTools.doGetMethod(MainApplocation
                .getInstance().getApplicationContext(), sbf.toString(),
                NetUtil.isWifi(MainApplocation.getInstance()
                        .getApplicationContext()));
        // A null response (request failed) skips the timestamp update but is still passed to
        // parseJson, where threadParseJson returns early on null.
        if(null!=responseJson){
            try {
                if (responseJson.has("result") && responseJson.getInt("result") == 0) {
                    // Stamping the time and saving user info only on result 0 is what enforces the
                    // six-hour throttle in isRequestChannalList.
                    UserData.getInstance().setChannal_time(System.currentTimeMillis());
                    UserData.getInstance().saveUserInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        parseJson(responseJson);
    }


    /**
     * Entry point for responses that arrive as text; an unparsable string is logged and nothing is
     * stored.
     */
    public static void parseJson(String json) {
        try {
            JSONObject JsonObject = new JSONObject(json);
            parseJson(JsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析频道消息。
    * @Title: parseJson
    * @param json 未解析的频道消息。
     */
    public static void parseJson(final JSONObject json) {
        // Returns at once; the actual parse, downloads and storage happen on a new thread guarded
        // by threadObj_2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (threadObj_2) {
                    threadParseJson(json);
                }
            }
        }).start();
        
    }

    private static void threadParseJson(JSONObject json) {
        try {
            // Collects the msgid of every channel in this response so the cursor can be advanced
            // after the loop.
            ArrayList<Integer> msg_id = new ArrayList<Integer>();
            if (null == json) {
                return;
            }
            // 请求成功返回。
            if (json.has("result") && json.getInt("result") == 0) {
                // getJSONArray throws JSONException when the key is absent, which ends the whole
                // parse through the outer catch.
                JSONArray jsonArray = json.getJSONArray(CHANNEL_LIST);
                if (null == jsonArray) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each channel is re-parsed from its string form, giving a separate JSONObject
                    // to read.
                    JSONObject channel_item = new JSONObject(jsonArray.get(i)
                            .toString());
                    // 获取消息体ID。
                    try {
                        if (channel_item.has(MSG_ID)) {
                            // A non-numeric msgid is logged and skipped, so that channel still
                            // gets stored but does not move the cursor.
                            msg_id.add(Integer.parseInt(channel_item.getString(MSG_ID)));
                        }
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    
                    String fromHead = channel_item.getString("fromhead");
                    String fromHeadName = "";
                    if (fromHead != null && fromHead.contains("/")) {
                        // Avatar file name is the text after the last slash, e.g. "a/b/face.png"
                        // gives "face.png". With no slash it stays "", and contains("") is true
                        // for any string, so no download happens.
                        fromHeadName = fromHead.substring(
                                fromHead.lastIndexOf("/") + 1, fromHead.length());
                    }
                    String from = channel_item.getString("from");

                    // Records one receive event per channel under a key built from the sender id.
                    UserBehaviorReport.getInstance().saveInt("im-" + from + "-recv", 1);

                    String fromName = channel_item.getString("fromname");
                    // The avatar is downloaded only when the stored path for this sender does not
                    // already include the file name, so an unchanged avatar is fetched once.
                    if (!SystemInfoConfig.getInstance().getFromHeadPath(from)
                            .contains(fromHeadName)) {
                        String fileName = Environment
                                .getExternalStorageDirectory().getAbsolutePath()
                                + "/AboutBB/image" + "/" + fromHeadName;
                        int length = HttpTools.downloadfile(null, fromHead, fileName,null,null);
                        // The stored path is updated only after a download that returned a
                        // positive length; a failed download is retried on the next message.
                        if (length > 0) {
                            SystemInfoConfig.getInstance().setFromHeadPath(
                                    from, fileName);
                        }
                    }
                    // Name and type are set for every channel, even when the avatar is not
                    // downloaded, marking the sender as a channel source.
                    SystemInfoConfig.getInstance().setFromName(from, fromName);
                    SystemInfoConfig.getInstance().setFromType(from, CHANNAL_TYPE);
                    JSONArray saveArray = new JSONArray();
                    JSONObject saveJson = new JSONObject();
                    // 将频道相关图片下载，本地化，存储在本地。
                    JSONArray msgArray = channel_item.getJSONArray(MSG_LIST);
                    if (null != msgArray) {
                        for (int j = 0; j < msgArray.length(); j++) {
                            JSONObject msg_item = msgArray.getJSONObject(j);
                            if (null == msg_item) {
                                continue;
                            }
                            // Only pictures whose value contains "http" are downloaded; other
                            // values are kept as they are.
                            if (msg_item.has(PIC) && msg_item.getString(PIC).contains("http")) {
                                String picUrl = msg_item.getString(PIC);
                                // Name is the time in milliseconds with a rounded random 0 to 1000
                                // appended as text, not added. Millis 1000 with random 42 gives
                                // "100042.jpg".
                                String fileName = Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath()
                                        + "/AboutBB/image"
                                        + "/"
                                        + System.currentTimeMillis()+ (int) Math.round(Math.random() * 1000) + "." + "jpg";
                                int length = HttpTools.downloadfile(null,
                                            picUrl, fileName,null,null);
                                // A zero-length result records the local path against its URL;
                                // downloadPic removes that record once a later download of that
                                // path succeeds.
                                if (length == 0) {
                                SystemInfoConfig.getInstance()
                                    .setChannelPic(fileName, picUrl);
                                }
                                // The picture field always ends up as the local path, whether or
                                // not the file was written, so readers must handle a missing file.
                                msg_item.put(PIC, fileName);
                                saveArray.put(msg_item);
                            } else {
                                saveArray.put(msg_item);
                            }
                        }
                    }
                    // getInt throws if listtype is missing or not numeric. That aborts the parse
                    // of this and all later channels, and the cursor is not saved.
                    saveJson.put(TYPE, channel_item.getInt(TYPE));
                    saveJson.put(MSG_LIST, saveArray);
                    // Each channel's messages are stored under its sender id as one pack.
                    saveJsonToDB(from, saveJson);
                }
                // 保存当前收到的，最新的ID,作为下次请求参数。 
                if (msg_id.size() > 0) {
                    // The cursor saved is whichever id sits last after SortUtil.sortIndexUtil
                    // reorders the list, written back as a string.
                    SortUtil.sortIndexUtil(msg_id);
                    saveMsgId("" + msg_id.get(msg_id.size() - 1));
                    msg_id.clear();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将JSON存入数据池，统一存入数据库。
    * @Title: saveJsonToDB
    * @param from 不同的频道对应的from
    * @param saveJson 该频道消息的JSON数据。
     */
    public static void saveJsonToDB(String from, JSONObject saveJson) {
        // Builds one received-message entry with the sender, the message JSON as text, and the
        // time in seconds.
        ReceiverMessagePack pack = new ReceiverMessagePack();
        pack.setFrom(from);
        CustomLog.i("SAVE_JSON_TO_DB:" + saveJson.toString());
        pack.setMsg(saveJson.toString());
        pack.setTime(System.currentTimeMillis() / 1000);
        pack.setType(ChannelUtil.CHANNAL_TYPE);
        // The pack is queued in the shared list before the broadcast, so whatever handles the
        // broadcast can find it there.
        DfineAction.receiverMessageMap.add(pack);

        // The broadcast carries no data; it only signals that receiverMessageMap has new entries.
        Intent intent = new Intent("com.belnotec.receiver_message");
        MainApplocation.getInstance().getApplicationContext()
                .sendBroadcast(intent);
    }

    /**
     * 跳转处理。
    * @Title: jumpToTurn
    * @param mContext 上下文。
    * @param json 跳转json信息。
    * @param title 跳转标题。
    * @param isShow 是否显示下载按钮。
     */
    public static void jumpToTurn(Context mContext, String json, String title, boolean isShow) {
        // Malformed JSON or a failing lookup is logged and ends processing, and any remaining keys
        // are skipped.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Every key is handled in iteration order, so an object with several recognised keys
            // starts several screens.
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
                String key = (String) iterator.next().toString();
                // Most keys are compared lower-cased, so "HREF" and "href" match alike; the VIP
                // keys further down are compared exactly as written.
                if (key.toLowerCase().equals("href")) {
                    JSONArray array = jsonObject.getJSONArray(key);
                    if(array!=null && array.length()>0){
                        // The URL is read from index 1 of the href array, and the action title and
                        // isShow pass through to startBrower.
                        startBrower(mContext,
                               jsonObject.getJSONArray(key).get(1).toString(),title,isShow);
                    }
               } else if (key.toLowerCase().equals("recharge")) {
                   // Recharge and vipList both open VipRechargeActivityGroup and differ only in
                   // the "type" extra.
                   UserBehaviorReport.getInstance().saveInt("skip-recharge-click", 1);

                   // 充值
                   Intent raIntent = new Intent(mContext,VipRechargeActivityGroup.class);
                   raIntent.putExtra("type", "recharge");
                   raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   mContext.startActivity(raIntent);
               } else if (key.toLowerCase().equals("update")
                        || key.toLowerCase().equals("message")) {
                   // 不处理
               } else if (key.toLowerCase().equals("invite")) {
                    // 邀请好友
                    Intent intent = new Intent(mContext, EarnMoneyInfoActivity.class);
                    intent.putExtra("earnMoney_type", "invite");
                    intent.putExtra("earnMoney_sub_type", "invitefriend");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                } else if (key.toLowerCase().equals("balance")) {
                    UserBehaviorReport.getInstance().saveInt("skip-check-balance", 1);
                    // 查询余额
                    Intent checkBalanceIntent = new Intent(mContext, CheckBalanceActivityGroup.class);
                    checkBalanceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(checkBalanceIntent);
                } else if (key.toLowerCase().equals("earnmoney")) {
                    UserBehaviorReport.getInstance().saveInt("skip-jbtj-click", 1);
                    Util.startJzApp(mContext);
                } else if (key.toLowerCase().equals("share")
                        ||key.toLowerCase().equals("weiboshare")) {
                    UserBehaviorReport.getInstance().saveInt("skip-share-weibo-click", 1);
                    // 跳转微博
                    Intent weiboIntent = new Intent(mContext, WeiboActivity.class);
                    weiboIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(weiboIntent);
                } else if (key.toLowerCase().equals("earnmoney2")) {
                     UserBehaviorReport.getInstance().saveInt("skip-make-calls-click", 1);
                    // 挣钱详细页面
                    Intent earnIntent = new Intent(mContext, ActivityYxMain.class);
                    // Opens the main activity on the tab with index 3.
                    earnIntent.putExtra("active_tab", 3);
                    earnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(earnIntent);
                } else if (key.toLowerCase().equals("signin")) {
                    UserBehaviorReport.getInstance().saveInt("skip-sign-click", 1);
                    // 签到
                    Intent signIntent = new Intent(mContext, EarnMoneyInfoActivity.class);
                    signIntent.putExtra("earnMoney_type", "signin");
                    signIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(signIntent);
                } else if (key.toLowerCase().equals("helpinfo")) {
                    UserBehaviorReport.getInstance().saveInt("skip-help-click", 1);
                    // 帮助中心
                    Intent helpIntent = new Intent(mContext, DynamicBusinessActivity.class);
                    helpIntent.putExtra("title_text", mContext.getString(R.string.help_center));
                    helpIntent.putExtra("web_url", "http://m.channel-service.example/index.php?help/index/product/yx");
                    mContext.startActivity(helpIntent);
                } else if (key.toLowerCase().equals("changepass")) {
                    UserBehaviorReport.getInstance().saveInt("skip-changepwd-click", 1);
                    // 修改密码
                    Intent accountSettingIntent = new Intent(mContext,
                            AccountSettingActivity.class);
                    // Extra that tells AccountSettingActivity it was opened from a message.
                    accountSettingIntent.putExtra("message_into", true);
                    mContext.startActivity(accountSettingIntent);
                } else if (key.toLowerCase().equals("gamecenter")) {
                    UserBehaviorReport.getInstance().saveInt("skip-gamecenter-click", 1);
                    // 游戏中心
                    Util.startRalrinoApp(mContext);
                } else if (key.equals("lanzuanVip")) {
                    // LocalMebersUtil.getListVip is asked for level "3" here, "1" for huangjinVip
                    // and "2" for baiyinVip; when it returns null nothing is opened.
                    LocalMebersItem item = LocalMebersUtil.getListVip(
                            "3", mContext);
                    if (item != null) {
                        Intent intentLan = new Intent(
                                mContext,
                                LocalMembersMoreActivity.class);
                        Bundle bundle = new Bundle();
                        // The item goes to LocalMembersMoreActivity as a Serializable extra under
                        // "data".
                        bundle.putSerializable("data", item);
                        intentLan.putExtras(bundle);
                        intentLan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intentLan);
                    }

                } else if (key.equals("huangjinVip")) {
                    LocalMebersItem item = LocalMebersUtil.getListVip(
                            "1", mContext
                            );

                    if (item != null) {
                        Intent intentHuang = new Intent(mContext,
                                LocalMembersMoreActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        intentHuang.putExtras(bundle);
                        intentHuang.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intentHuang);
                    }

                } else if (key.equals("baiyinVip")) {
                    LocalMebersItem item = LocalMebersUtil.getListVip(
                            "2", mContext);
                    if (item != null) {
                        Intent intentBai = new Intent(mContext,
                            LocalMembersMoreActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        intentBai.putExtras(bundle);
                        intentBai.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intentBai);
                    }

                } else if (key.equals("vipList")) {

                    Intent raIntent = new Intent(mContext,VipRechargeActivityGroup.class);
                    raIntent.putExtra("type", "vip");
                    raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(raIntent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 在内置网页中打开URL
    * @Title: startBrower
    * @param mContext
    * @param url
    * @param title
    * @param isShow
    */
    public static void startBrower(Context mContext,String url, String title, boolean isShow) {

        // Opens the URL in DynamicBusinessActivity; isShow is passed as "down_title".
        Intent intent = new Intent(mContext, DynamicBusinessActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title_text", title);
        intent.putExtra("down_title", isShow);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
    
    /**
     * 下载图片。
    * @Title: downloadPic
    * @param path 添加过来的保存在本地的路径。
    * @param url 下载需要访问的URL。
     */
    public static void downloadPic(final String path, final String url) {
        boolean start;
        synchronized (downloadingPic) {
            // Check and add happen under one lock, so only one thread downloads a given URL at a
            // time; a repeat call while it runs does nothing.
            start = !downloadingPic.contains(url) && downloadingPic.add(url);
        }
        if (start) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File f = new File(path);
                        // An existing file is never downloaded again, but the URL is still
                        // released in the finally block.
                        if (!f.exists()) {
                            int length = HttpTools.downloadfile(null, url,path, null, null);
                            if (length > 0) {
                                // On a positive length the pending record written by
                                // threadParseJson is cleared, so the picture is not requested
                                // again.
                                SystemInfoConfig.getInstance().removeChannelPic(path);
                            }
                        }
                    } finally {
                        synchronized (downloadingPic) {
                            // Removal in finally releases the URL even if the download throws, so
                            // later calls can retry it.
                            downloadingPic.remove(url);
                        }
                    }
                }
            }).start();
        }
    }
}
