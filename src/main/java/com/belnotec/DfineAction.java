/*
 * Holds app-wide shared values: string keys for maps and extras, notification IDs, timing values,
 * socket and protocol byte codes, broadcast action strings and system-message jump keys. Every
 * field is static, so any class reads and writes them without an instance. The non-final fields
 * act as process-wide state that returns to its initializer whenever the process restarts. No
 * methods are defined here, so keeping the mutable fields consistent is left to the code that uses
 * them.
 */
package com.belnotec;

import com.belnotec.data_pack.DataPack;
import com.belnotec.data_pack.ReceiverMessagePack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class DfineAction {
	/**
	 * Keys for reading and writing message fields. The writing and reading sides must use the
	 * exact same value. V and VIDEO share the value "v", so they name the same key wherever both
	 * appear.
	 */
	public final static String V = "v";

	public final static String ACTIONS = "actions";
	public final static String MSG_LIST = "msglist";
	public final static String DIRECT_JUMP = "directjump";
	public final static String MSG = "msg";
	public final static String SIZE = "size";
	public final static String PROGRESS = "progress";
	public final static String FROM = "from";
	public final static String TIME = "time";
	public final static String STATUS = "status";
	public final static String TO = "to";
	public final static String TYPE = "type";
	public final static String RESULT = "result";
	public final static String FLAG = "flag";
	public final static String CALLID = "callid";
	public final static String SDP = "sdp";
	public final static String REDIRECT = "redirect";
	public final static String PT = "pt";
	public final static String PORT = "port";
	public final static String AUDIO = "a";
	public final static String VIDEO = "v";
	public final static String PHONE = "phone";
	public final static String REASON = "reason";
	public final static String ENDCALLWAY = "end_call_way";
	public final static String STATUS_SERVER_ID = "id";
	public final static String MASTER_BUSINESS = "masterbusiness";
	public final static String SLAVE_BUSINESS = "slavebusiness";
	public final static String DONT_READ_MSGCOUNT = "count";
	public final static String FROM_NAME = "fromname";
	public final static String FROM_HEAD = "fromhead";
	public final static String M = "m";   //本地分享
	public final static String C = "c";   //一级菜单

	/**
	 * Fixed texts kept in one place, so every user shares one copy of each string.
	 */
	public static final String IMAGE_MESSAGE_TYPE_TEXT = "[图片]";
	public static final String LOCTION_MESSAGE_TYPE_TEXT = "[位置]";
	public static final String AUDIO_MESSAGE_TYPE_TEXT = "[语音]";
	public static final String VIDEO_MESSAGE_TYPE_TEXT = "[视频]";
	public static final String NETWORK_INVISIBLE = "暂无网络,请先设置网络!";
	public static final String NEW_CONVERSATION_PROMPT = "\u90a6\u90a6\u638c\u67dc\u597d\u53cb\u95f4\u53d1\u77ed\u4fe1\u3001\u8bed\u97f3\u5bf9\u8bb2\u5168\u514d\u8d39";

	/**
	 * 18 is the static RTP payload type registered for G.729. 105 lies in the dynamic range 96 to
	 * 127, so its meaning depends only on what both ends agree. AUDIO_CODE lists SILK before
	 * G.729. The array reference is final, but its elements can still be reassigned.
	 */
	private static final int AUDIO_G729 = 18;
	private static final int AUDIO_SILK = 105;
	// 音频音频Id数组
	public static final int [] AUDIO_CODE = {AUDIO_SILK,AUDIO_G729};
	
	/**
	 * If one of these names changes, anything stored under the old value is no longer found under
	 * the new one.
	 */
	public static final String PREFS_ABOUT_YX = "PrefsFileAboutBB";
	public static final String PREFS_USER_BEHAVIOR = "UserBehaviorPreferences";

	public static final String PREFS_STRING_ABOUT_YX = "PrefsFileAboutYX_STR";
	
	/**
	 * 0x100 is 256. Android replaces a showing notification when another is posted with the same
	 * ID. These IDs (0x1, 0x100, 0x101, 0x102, and 0x103 and 1281 further down) must therefore
	 * stay distinct to appear side by side.
	 */
	public static final int MESSAGE_NOTIFICATION_ID = 0x100;
	//错过来电通知ID
	public static final int MISSED_CALL_ID = 0x102;
	/**
	 * The non-final fields after this one, down to UNREAD_MESSAGE_COUNT, are plain statics with no
	 * synchronization. A write from one thread is not guaranteed visible to another without
	 * locking. SERIALID is a short, so incrementing it past 32767 wraps it to -32768.
	 */
	public static final int DIAL_IS_BUSY_ID = 0x1;

	//关于有钱信息通知ID
	public static final int NOTIFICATION_ID_ABOUT_HAS_EARN_MONEY = 0x101;
	/**
	 *  请求服务器ip地址和port的报文序列号
	 */
	public static short SERIALID = 0;
	/**
	 * 正在通话
	 */
	public static boolean PHONE_STATUS_CALLING = false;
	/**
	 * 电话状态是否发出通知提醒
	 */
	public static boolean PHONE_IS_NOTIFICATION = false;
	/**
	 * 电话拒接
	 */
	public static int REFUSE_PHONE_RESULT = 0x1a;
	
	/**
	 * 电话呼通/通话中
	 */
	public static int CALLING_PHONE_RESULT = 0x12;
	/**
	 * 心跳检测计数
	 */
	public static long PING_COUNT = 0;
	
	/**
	 * 通知栏是否已显示 
	 */ 
	public static boolean MESSAGE_NOTIFICATION_EXIST = false;
	/**
	 * 未读消息数量
	 */
	public static int UNREAD_MESSAGE_COUNT = 0;
	/**
	 * 消息回话列表最初加载条数
	 */
	public static final int MESSAGE_INIT_LIMIT_COUNT = 20;
	/**
	 * 消息对话框 语音输入时存值（1为正常输入2为语音输入）
	 */
	public static final int MESSAGE_TEXT_INPUT = 1;
	public static final int MESSAGE_AUDIO_INPUT = 2;

	/**
	 * Assigned at run time along with SOCKET_PORT and NET_IP below; this class only holds them.
	 */
	public static String SOCKET_HOST = "";
	public static int SOCKET_PORT = 0;
	//在线保存时间，3分钟
	public final static int ONLINE_CACHE_TIME = 180 * 1000;

	/**
	 * EPIPE is the POSIX error name for writing to a pipe or socket whose other end has closed.
	 */
	public static final String EXCEPTION = "Exception";
	public static final String EXCEPTION_EPIPE = "EPIPE";
	//网络请求
	 public static final long PING_TIME = 300000; //心跳检测间隔ping包时间
	 public static final long IM_TEXT_TIME = 30000; //消息回执包超时时间
	 
	public static String CURRENT_USER_NUM_TCP = "";//Telephone
	//send and receiver message List
	public static HashMap<Timer,DataPack> sendMessageMap = new HashMap<Timer,DataPack>(3);
	
	/**
	 * java.util.Timer does not override equals or hashCode, so sendMessageMap above finds an entry
	 * only through the same Timer instance stored as its key. None of these collections is
	 * synchronized, so code reaching them from Timer threads and the UI thread must lock around
	 * them itself. Capacities such as 3 and 10 are only sizing hints, and the collections grow as
	 * needed.
	 */
	public static ArrayList<ReceiverMessagePack> receiverMessageMap = new ArrayList<ReceiverMessagePack>();
	public static ArrayList<DataPack> questOnlineList = new ArrayList<DataPack>(3);
	
	/**
	 * Calling put with a key already present replaces the stored Timer in the map, but does not
	 * cancel the Timer it replaced.
	 */
	public static HashMap<String,Timer> onlineMap = new HashMap<String,Timer>(10);
	
	public static HashMap<String,String> DOWNLOAD_PATH = new HashMap<String,String>();
	
	public static ArrayList<String> hostServerList = new ArrayList<String>();
	
	public final static String GET_UXIN_USER = "com.belnotec.yx.contact";

	public static boolean isChat = false;  //此值判断是否当前登录用户所在的与其他人和讲模块界面，用与事件广播接受
	public static String chatPhoneNumber = "";

	/**
	 * Single-byte protocol values; VER_SOCKET is 0x10, which is 16.
	 */
	public final static byte LOG_ID_SOCKET = 0x1;

	public final static byte VER_SOCKET = 0x10;

	/**
	 * The TIME_ set covers 0 to 5 with no gaps.
	 */
	public final static byte TIME_FUNECTGION_ZERO = 0x0;
	public final static byte TIME_FUNECTGION_ONE = 0x1;
	public final static byte TIME_FUNECTGION_TWO = 0x2;
	public final static byte TIME_FUNECTGION_THREE = 0x3;
	public final static byte TIME_FUNECTGION_FOUR = 0x4;
	public final static byte TIME_FUNECTGION_FIVE = 0x5;

	/**
	 * The LORD_ set holds only 0, 1, 2, 5 and 7, so no constant here stands for 3, 4 or 6.
	 */
	public final static byte LORD_FUNECTGION_ZERO = 0x0;
	public final static byte LORD_FUNECTGION_ONE = 0x1;
	public final static byte LORD_FUNECTGION_TWO = 0x2;
	public final static byte LORD_FUNECTGION_FIVE = 0x5;
	public final static byte LORD_FUNECTGION_SERVEN = 0x7;
	
	public static final String SD_PIC_PATH = "/AboutBB/image";
	
	/**连接服务器的IP地址*/
	public static String NET_IP=null;
	
	
	
	
	//Common Broad
	public final static String ACTION_HIDE_DIAL = "com.belnotec.hide_dial";//隐藏拨号盘
	/**
	 * Receivers match action strings exactly, so each value, spelling included, must stay
	 * identical on the sending and registering side. Both the "com.belnotec." and
	 * "action.com.bangbang." prefixes occur, and the prefix is part of the match.
	 */
	public final static String ACTION_LOCAL_MEBERS = "com.belnotec.ation.MEBERS";
	
	public final static String ACTION_MISSED_CALLS_NOTIFICATION = "com.belnotec.missed_calls_notification";
	public final static String ACTION_DIAL_TAB_EVENT = "com.belnotec.dail_tab_event";//拨号盘事件
	/**
	 * Action matching is case-sensitive, so this lower-case mebers_update value and the upper-case
	 * MEBERS value above never match each other.
	 */
	public final static String ACTION_MEBERS_UPDATE = "com.belnotec.ation.mebers_update";//更新联系人
	public final static String ACTION_INIT_CONTACTS = "com.belnotec.intent.action.INIT_CONTACTS";
	public final static String ACTION_LOGOUT = "com.belnotec.logout";
	public static final String ACTION_EXIT_APP = "com.belnotec.exit_app";//关闭应用程序
	public final static String ACTION_LOGIN = "com.belnotec.login";
	public final static String ACTION_WAS_LOGOUT = "com.belnotec.was_logout";
	public final static String ACTION_RECEIVER_MESSAGE = "com.belnotec.receiver_message";
	public final static String ACTION_REQUEST_YX_USER = "com.belnotec.get_uxin_contact";
	public final static String ACTION_UPDATE_MESSAGES_LIST= "com.belnotec.update_message_list";
	public final static String ACTION_UPDATE_CONVERSATION_LIST = "com.belnotec.update_conversation_list";
	public final static String ACTION_SYSTEM_MESSAGE = "com.belnotec.system_message";
	public final static String ACTION_RECEIVER_NOTIFICATION = "com.belnotec.receiver_notification";
	//用户INVITE指定人联系人
	public final static String ACTION_INVITE = "com.belnotec.invite";
	public final static String ACTION_UPDATE_IMAGE_EXTRA_URI = "com.belnotec.update_image_extra_uri";
	public final static String ACTION_RESET_CALL_LIST = "com.belnotec.reset_call_list";
	public final static String ACTION_CURRENT_CALL = "com.belnotec.current_call";
	public final static String ACTION_END_CALL = "com.belnotec.end_call";
	public final static String ACTION_CANCLE_CURRENT_CALL = "com.belnotec.cancle_current_call";
	public final static String ACTION_RESET_INFO_LIST = "com.belnotec.reset_call_info";
	public final static String ACTION_GAME_RECHARGE_UPDATE = "com.belnotec.game_recharge";
	//邀请注册
	public final static String ACTION_SEND_INVITE = "com.belnotec.send_invite_sms";
	//查询用户状态
	public final static String ACTION_STATUS_QUERY = "com.belnotec.status.query";	
	/**
	 * Each request action here has its own _response value (status query, create and delete
	 * conversation, delete message). A receiver registered for a request therefore never gets the
	 * reply, and the reverse also holds.
	 */
	public final static String ACTION_STATUS_QUERY_RESPONSE = "com.belnotec.status.query_response";

	//开始计时
	public final static String ACTION_START_CALL_TIMER = "com.belnotec.start_call_timer";
	//计时完毕
	public final static String ACTION_STOP_CALL_TIMER = "com.belnotec.stop_call_timer";
	
	public final static String ACTION_CREATE_CONVERSATION = "com.belnotec.create_conversation";
	
	public final static String ACTION_CREATE_CONVERSATION_RESPONSE = "com.belnotec.create_conversation_response";
	
	public final static String ACTION_DEL_CONVERSATION = "com.belnotec.del_conversation";
	
	public final static String ACTION_DEL_CONVERSATION_RESPONSE = "com.belnotec.del_conversation_response";
	//删除消息
	public final static String ACTION_DEL_MESSAGE = "com.belnotec.del_message";
	
	public final static String ACTION_DEL_MESSAGE_RESPONSE = "com.belnotec.del_message_response";
	
	public final static String ACTION_OPEN_ALL_CONVERSATION = "com.belnotec.open_all_conversation";
	
	public final static String ACTION_OPEN_MESSAGES = "com.belnotec.open_message";
	//获取通话记录信息
	public final static String ACTION_GET_CALL_LOG = "com.belnotec.get_call_log";
	//获取个人资料
	public final static String ACTION_GET_PERSONAL_DATA = "com.belnotec.get_personal_data";
	//获取个人资料
	public final static String ACTION_USER_PERSONAL_DATA = "com.belnotec.user_personal_data";
	
	public final static String ACTION_DOWN_UPDATE_SOFT = "com.belnotec.down_update_soft";
	//关于邦邦网络连接请求
	public final static String ACTION_IM_CONNECTION_REQUEST = "com.belnotec.im_connection_request";
	//关于邦邦网络连接响应（Int）
	public final static String ACTION_IM_CONNECTION_RESPONSE = "com.belnotec.im_connection_response";
	//关于邦邦网络连接响应（String）
	public final static String ACTION_IM_CONNECTION_RESPONSE_STR = "com.belnotec.im_connection_response_str";
	//关于斯派初始化
	public final static String ACTION_IM_SPVOE_INIT_REQUEST = "com.belnotec.spvoe_init";
	//关于斯派注销
	public final static String ACTION_IM_SPVOE_DESTORY_REQUEST = "com.belnotec.spvoe_destory";
	// 获取通知栏新消息标记
	public final static String ACTION_NEW_FALG="com.belnotec.action.NEW_FALG";
	// 获取通知栏新列表标记
	public final static String ACTION_NEW_LIST_FALG="com.belnotec.action.new_list_falg";
	// 获取设置中心新消息标记
	public final static String ACTION_NEW_SETTING_FALG="com.belnotec.action.NEW_SETTING_FALG";
	// 获取主页设置中心新消息标记
	public final static String ACTION_NEW_BACKUP_FALG="com.belnotec.action.ACTION_NEW_BACKUP_FALG";
	
	/**
	 * This is separate from ACTION_START_CALL_TIMER and ACTION_STOP_CALL_TIMER. A receiver must
	 * list every action it should react to in its filter.
	 */
	public final static String ACTION_CALL_TIMER = "com.belnotec.call_timer";
	
	public final static String ACTION_GET_UNREAD_MESSAGE_COUNT = "com.belnotec.get_unread_message_count";
	//保存草稿
	public final static String ACTION_SAVE_DRAFT_MESSAGE = "com.belnotec.save_draft_message";

	//设置名片
	public final static String ACTION_SET_NAMECARD = "com.belnotec.setnamecard";
	//拨号盘输入号码
	public final static String ACTION_DIAL_INPUT_NUMBER = "com.belnotec.dial_input_number";
	//网络类型改变包括wifi，gprs切换等
	public final static String ACTION_NETTYPE_CHANGE = "com.belnotec.network_type_changed";
	//监听通讯录
	public final static String ACTION_LISTEN_CONTACTS = "com.belnotec.intent.action.LISTEN_CONTACTS";
	//回拨电话时停超时
	public final static String ACTION_CALL_BACK_TIMER = "com.belnotec.call_back_timer";
	//回拨电话时响应超时
	public final static String ACTION_CALL_BACK_DESTORY = "com.belnotec.call_back_desotry";	
	//结束正在回拨电话的定时器
	public final static String ACTION_CALL_BACK_DESTORY_ACTIVITY = "com.belnotec.call_back_desotry_activity";		
	// 网络连接
	public final static String ACTION_NETWORK_CONNECTION = "com.belnotec.net_work_connection";
	// 关于邦邦获取初始化变量
	public final static String ACTION_SPVOE_INIT = "com.belnotec.sp_voe_init";
	// 关于邦邦停止通信
	public final static String ACTION_SPVOE_DESTROY = "com.belnotec.sp_voe_destroy";
	// 通话退出
	public final static String ACTION_CALL_END_BACK = "com.belnotec.call_end_back";
	// 本验码方式跳转
	public final static String ACTION_CODE_SKIP = "com.belnotec.action.code_skip";
	//来电
	public final static String ACTION_CALL_IN = "com.belnotec.call_in";
	//回执有钱来电
	public final static String ACTION_CALL_IN_RESPONSE = "com.belnotec.call_in_response";
	//回执有钱去电
	public final static String ACTION_CALL_OUT_RESPONSE = "com.belnotec.call_out_response";
	//回执网络请求超时或出错
	public final static String ACTION_CALL_NET_ERR = "com.belnotec.call_net_err";
	//接听有钱来电
	public final static String ACTION_ANSWER_CALL_IN = "com.belnotec.answer.call_in";
	//去电
	public final static String ACTION_CALL_OUT = "com.belnotec.call_out";
	// 发送图片进度广播
	public final static String ACTION_SEND_IMG_PROGRESS = "com.belnotec.send_img_progress";
	// 语音状态
	public final static String ACTION_UPDATE_AUDIO_STATUS = "com.belnotec.update_audio_status";
	// 广播未读邦邦消息数
	public final static String ACTION_DONT_READ_MSG_COUNT = "com.belnotec.dont_read_count";
	//标识邦邦留言框是否有正在和讲
	public static boolean action_yx_status = false;
	//播放畅想间通话时被点击状态显示改变
	public static boolean isPlayMultimediaModeChanged=false;
	
	public final static String ACTION_DIAL_CALL = "com.belnotec.dial.call";//拨打电话
	
	
	/**
	 * 0x103 is 259, next to the notification IDs 0x100 to 0x102, so it does not replace any of
	 * them.
	 */
	public final static  int SIGN_IN_TO_REMIND = 0x103;//签到提醒 
	
	//输入状态
	public final static String ACTION_SEND_INPUT_STATUS = "com.belnotec.send_inupt_status";
	public final static String ACTION_SEND_INPUT_STATUS_RESPONSE = "com.belnotec.send_inupt_status_response";
	//跳转活动，电台，任务列表
	public final static String ACTION_TO_MAIN_ACTIVITY_NOTIFICATION = "com.belnotec.to_main_activity_notification";
	
	public final static String ACTION_RECEIVER_SYSTEM_NOTIFICATION = "com.belnotec.receiver_system_notification";
	//系统消息报点击
	public final static String ACTION_RECEIVER_SYSTEM_NOTIFICATION_CLICK = "com.belnotec.receiver_system_notification_click";
	
	
	/**
	 * Not final, so it can change at run time. 1281 stays well clear of the 256 to 259 range used
	 * by the other notification IDs.
	 */
	public static int SYSTEM_MESSAGE_JUMP_NOTIFICATION = 1281;//消息跳转提示框ID
	
	//系统消息跳转类型
	public static final String SYSTEM_INFO_JUMP_BAIYINVIP = "baiyinVip";
	/**
	 * Jump types must be compared as exact strings. "earnmoney2" begins with "earnmoney", so a
	 * prefix test would mistake one for the other. Mixed-case values such as "baiyinVip" match
	 * only with the same case.
	 */
	public static final String SYSTEM_INFO_JUMP_BALANCE = "balance";
	public static final String SYSTEM_INFO_JUMP_CHANGE_PASS_WORD = "changepass";
	public static final String SYSTEM_INFO_JUMP_EARNMONEY = "earnmoney";
	public static final String SYSTEM_INFO_JUMP_EARN_LIST = "earnmoney2";
	public static final String SYSTEM_INFO_JUMP_GAMECENTER = "gamecenter";
	public static final String SYSTEM_INFO_JUMP_HELP = "helpinfo";
	public static final String SYSTEM_INFO_JUMP_HUANGJINVIP = "huangjinVip";
	public static final String SYSTEM_INFO_JUMP_INVITE = "invite";
	public static final String SYSTEM_INFO_JUMP_LANZUANVIP = "lanzuanVip";
	public static final String SYSTEM_INFO_JUMP_MESSAGE = "message";
	public static final String SYSTEM_INFO_JUMP_RECHARGE = "recharge";
	public static final String SYSTEM_INFO_JUMP_SHARE = "share";
	public static final String SYSTEM_INFO_JUMP_SIGN = "signin";
	public static final String SYSTEM_INFO_JUMP_UPDATE = "update";
	public static final String SYSTEM_INFO_JUMP_VIPLIST = "vipList";
	public static final String SYSTEM_INFO_JUMP_WEB = "href";
	public static final String SYSTEM_INFO_JUMP_WEIBO_LIST = "weiboshare";
	
	//网页跳转参数
	public static final String DYNAMIC_PARAM_WEB_DOWN_TITLE = "down_title";
	public static final String DYNAMIC_PARAM_WEB_TITLE = "title_text";
	public static final String DYNAMIC_PARAM_WEB_URL = "web_url";
	
	//判断注册用户是否为新用户
	public final static String NEW_REGISTER_USER = "com.belnotec.new_register_user";
	
	//注册成功通知
	public static final String REGISTER_SUCCEED_BY_PHONENUM = "action.com.bangbang.register_by_mobile_phone_num_succeed";
	
	
	/**连接外网服务*/
	//关于邦邦充值注册自动注册
	public static final String AUTO_REGISTER_SERVICE = "com.belnotec.intent.action.AUTO_REGISTER";
	//关于邦费充值注册成功
	public static final String AUTO_REGISTER_SUCCEED = "action.com.bangbang.auto_rigister_succeed";
	//关于邦费充值注册失败
	public static final String AUTO_REGISTER_FAILED = "action.com.bangbang.rigister_failed";
	//关于邦费充值注册过注册成功idv
	public static final String AUTO_REGISTER_LOG_SUC =  "action.com.bangbang.auto_rigister_log_succeed";
	//关于邦费充值注册过邦费号
	public static final String AUTO_REGISTER_SUC =  "action.com.bangbang.auto_rigister_log_suc";
	//关于邦邦连接服务
	public static final String ACTION_NETWORK_SERVICE = "action.com.bangbang.Networkservice";
	//关于邦费连接服务
	public static final String ACTION_CONNECT_SERVICE = "action.com.bangbang.connectservice";
	//关于注册成功重新连接服务
	public static final String RENEW_CONNECT_SERVICE = "action.com.bangbang.recoverService";
	//自动备份服务
	public static final String AUTO_BACKUP_CONNECT_SERVICE = "action.com.bangbang.AutoBakService";

	/**
	 * Paired with ACTION_SEND_MESSAGE just below. The two values differ, so replies stay separate
	 * from requests.
	 */
	public final static String ACTION_SEND_MESSAGE_RESPONSE = "com.belnotec.send_message_response";

	//消息发送
	public final static String ACTION_SEND_MESSAGE = "com.belnotec.send_message";
	
	public final static String ACTION_DIAL_ADD = "com.belnotec.dial.add";//对话框中的添加操作
	
		
	public final static String ACTION_UPDATE_APK = "com.belnotec.update_apk";//升级操作
	
	//下载广播
	public final static String ACTION_DOWNLOAD = "com.belnotec.download";
	//下载文件名主要用于删除文件
	public final static String DOWNLOAD_NAME = "name";
	
	public final static String UPDATE_CONTACT_LIST_VIEW = "com.belnotec.update_contact_list_view";//更新联系人列表
	
	
	//下载文件Intent
	public final static String ACTION_DOWNLOAD_LIB = "com.belnotec.download_lib";
	
	/**
	 * Being static, this count returns to 0 whenever the process starts again.
	 */
	public static int missed_calls_num = 0;	//未接来电数量
	
	public static final String CURRENT_LOGD_CONTACTLISTACTION = "com.belnotec.currentloadcontentlistaction"; // 当前加载的好友列表动作
	
	public static final String REFERSHLISTACTION = "com.belnotec.refreshlistaction";// 刷新列表动作
	
	public final static String DESCRIPTION_URL = "http://m.help.example/index.php?help/index/page/help2/product/yx";
	
	/**
	 * Reply counterpart of ACTION_LOGIN.
	 */
	public final static String ACTION_LOGIN_RESPONSE = "com.belnotec.login_response";
	
	public final static String ACTION_SYS_CALL = "com.belnotec.sys_call";
	
	/**
	 * Both start at 0 and, being static, return to 0 on every process restart.
	 */
	public static long lastGetUpdateTime = 0;
	public static long lastGetReportConfigTime = 0;
	
}
