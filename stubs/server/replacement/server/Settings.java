package replacement.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement servers' own settings: what the version/config answer says, the number
 * locations that loc.dat carries, the rules, the channel messages, and what new accounts start
 * with. Tests may change them.
 */
public class Settings {
	public String lastVersion = "1.0";
	public String downloadUrl = "http://download.example/down/soft/app.apk";
	public String fileName = "app.apk";
	/** The update package that downloadUrl serves, and the map plug-in's package (version 230, which MapUtil asks for). */
	public byte[] updatePackage = new byte[256 * 1024];
	public byte[] mapPackage = AppStore.build("com.belnotec.map", "2.3", 230);
	public int upgradeType = 0;
	public int tipDays = 0;
	public String updateMsg = "新版本已发布";
	public String smsInfo = "推荐一款免费电话软件给你，快下载吧 http://m.download.example";
	public String awardInfo = "邀请好友注册，双方各得话费";
	public String serviceReply = "您好，客服将尽快回复您。";
	/** The Android versions whose crashes are to be reported (the report settings' "v"). */
	public String reportVersions = "2.3,4.0,4.4,5.0,6.0,7.0,8.0,9,10,11,12,13,14,15";
	public int locVersion = 1;
	public String cfgId = "1";
	public String msgId = "1";
	/** Balance (fen) and gift balance of a new account. */
	public int initialBalance = 500;
	public int initialGiftBalance = 100;
	/** Days that a new account's credit and gift stay valid. */
	public int creditDays = 365;
	public int giftDays = 30;
	/** The recharge packages of the price list (api/pay): {pay, send, vipsend} in fen, and its text. */
	public final List<JSONObject> packages = new ArrayList<JSONObject>();
	/** The Earn tab's tasks (make_money award_list), and the gift (fen) of a day's sign-in. */
	public final JSONArray awards = new JSONArray();
	public int signinAward = 10;
	/** The VIP tiers with their products (get_vip_list). */
	public final JSONArray vipTiers = new JSONArray();
	/** The game-currency amounts (u_recharge_config): money in fen, empty for an amount of the user's choosing. */
	public final JSONArray gameAmounts = new JSONArray();

	/** The wallet's promotion rows (get_balance "promotion"): type, text and, for a link, title and href. */
	public final JSONArray promotion = new JSONArray();

	/** The places that the geocoder knows: latitude, longitude, province, city, district. */
	public final List<String[]> places = new ArrayList<String[]>();

	/** Number prefix (seven digits of a mobile number, or an area code) to {area code, place}. */
	public final Map<String, String[]> locations = new LinkedHashMap<String, String[]>();

	/** The sign-in rule and the call-end rule (servers.md §1.8). */
	public String signRule;
	public String callendRule;

	/** Channel messages; each has a numeric "msgid". */
	public final List<JSONObject> channelMessages = new ArrayList<JSONObject>();

	public Settings() {
		places.add(new String[] { "39.9139", "116.3917", "北京市", "北京", "东城区" });
		places.add(new String[] { "31.2304", "121.4737", "上海市", "上海", "黄浦区" });
		places.add(new String[] { "23.1291", "113.2644", "广东省", "广州", "越秀区" });
		locations.put("1380013", new String[] { "010", "北京" });
		locations.put("1390139", new String[] { "021", "上海" });
		locations.put("1370137", new String[] { "020", "广州" });
		locations.put("010", new String[] { "010", "北京" });
		locations.put("021", new String[] { "021", "上海" });
		locations.put("020", new String[] { "020", "广州" });
		try {
			JSONObject txt = new JSONObject().put("9800", new JSONObject().put("jump", "邀请好友赚话费").put("btntext", "去邀请"))
					.put("1001", new JSONObject().put("jump", "充值送话费").put("btntext", "去充值"));
			signRule = new JSONObject().put("branchver", "2").put("rulever", "2").put("switch", "on").put("itemcount", "1")
					.put("signitems", new JSONArray().put(new JSONObject().put("targetid", "201").put("index", "1")
							.put("rules", new JSONArray().put(new JSONObject().put("rule", "reg").put("value", "30").put("compare", "<")))))
					.put("ruletxt", new JSONObject().put("201", new JSONObject().put("jump", "新用户充值送话费").put("btn", "去充值").put("href", "")))
					.toString();
			JSONArray items = new JSONArray().put(new JSONObject().put("branch", "1").put("index", "1").put("targetid", "9800")
					.put("name", "invite").put("unclik", "3").put("resetunclik", "6"));
			callendRule = new JSONObject().put("rulever", "2").put("branchver", "2").put("switch", "on")
					.put("itemcount", "1").put("mindayinterval", "0").put("minphoneinterval", "0")
					.put("branchitems", items.toString())
					.put("branchdefault", new JSONObject().put("targetid", "1001").put("defaultid", "1001"))
					.put("ruletxt", txt.toString()).toString();
			awards.put(new JSONObject().put("type", "signin").put("title", "每日签到").put("head", "签到送话费").put("sub_type", ""));
			vipTiers.put(new JSONObject().put("viptype", "3").put("title", "蓝钻会员").put("head", "会员九项特权")
					.put("privilege_info", "签到翻倍").put("products", new JSONArray()
							.put(new JSONObject().put("price", "12个月:100元").put("discount", "省20元").put("price_num", "100")
									.put("recharge_desc", "蓝钻12个月(100元)")).toString()));
			promotion.put(new JSONObject().put("type", "gamecenter").put("text", "玩游戏赚话费"))
					.put(new JSONObject().put("type", "href").put("text", "话费活动").put("title", "话费活动")
							.put("href", "http://m.service.example/activity.html"));
			gameAmounts.put(new JSONObject().put("id", 1).put("show_order", 1).put("money", "5000").put("desc", "充值 50 U币"))
					.put(new JSONObject().put("id", 2).put("show_order", 2).put("money", "").put("desc", "其他金额"));
			packages.add(new JSONObject().put("pay", 3000).put("send", 500).put("vipsend", 1000).put("msg", "充30送5元"));
			packages.add(new JSONObject().put("pay", 10000).put("send", 3000).put("vipsend", 5000).put("msg", "充100送30元"));
			channelMessages.add(new JSONObject().put("msgid", "1").put("from", "8002").put("fromname", "活动频道")
					.put("fromhead", "http://m.service.example/head/8002.png").put("listtype", 2)
					.put("list", new JSONArray().put(new JSONObject().put("title", "本周活动").put("desc", "签到送话费")
							.put("pic", "http://m.service.example/pic/week.png").put("index", 0))));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
