/*
 * Loads branching rules from a server-supplied JSON string, checks them against locally stored
 * user figures, and fetches both the rules and those figures over HTTP. getSignRule issues two GET
 * requests and stores the rule string and the account figures through BranceConfig. parseJson
 * turns a rule JSON string into the three shared static collections. computerResult then walks
 * those collections in index order, tests each rule with combineComputer, and returns the first
 * target id whose rules all hold. parseJson must run before computerResult, because computerResult
 * reads only the static state that parseJson rebuilds.
 */
package com.belnotec.util;

import com.belnotec.MainApplocation;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;
import com.gl.softphone.HttpEncrypt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranceUtil {
	private static final String TAG = "BranceUtil";

	/**
	 * Keyed by target id string. Each value is either the map parseItem builds for a rule item
	 * taken from an array, or a plain string for a top-level value that contains no brace.
	 */
	public static HashMap<String, Object> tar_hash = new HashMap<String, Object>();
	/**
	 * Holds the parsed branchdefault item under its own targetid; computerResult reads it only
	 * after no target in targetids has matched.
	 */
	public static HashMap<String, Object> default_hash = new HashMap<String, Object>();
	/**
	 * Target ids in ascending index order. It also includes the branchdefault item's targetid,
	 * because parseItem records an entry for every item it parses.
	 */
	public static ArrayList<Integer> targetids = new ArrayList<Integer>();

	/**
	 * Rebuilds the three static collections from response. They are cleared first, so a switch of
	 * off (in any case) leaves them empty, and computerResult then returns "0".
	 */
	public static void parseJson(String response) {
		try {
			tar_hash.clear();
			targetids.clear();
			default_hash.clear();
			JSONObject json = new JSONObject(response);
			if (json.has("switch") && json.getString("switch").toLowerCase().equals("off")) {
				return;
			}
			ArrayList<HashMap<String,Integer>> targetids_sort = new ArrayList<HashMap<String,Integer>>();
			// Each top-level value is classified by its text. An array whose [ comes before the
			// first { holds rule items. A lone object is used only under branchdefault and is
			// otherwise dropped. Anything without { is stored as a plain string.
			for (Iterator<String> iter = json.keys(); iter.hasNext();) {
				String key = iter.next();
				// Skipping ruletxt keeps its text out of tar_hash even when it contains braces.
				if (key.equals("ruletxt")) {
					continue;
				}
				String value = json.getString(key);
				if (value.indexOf("{") >= 0) {
					if (value.indexOf("[") >= 0 && value.indexOf("[") < value.indexOf("{")) {
						JSONArray jsonArray = json.getJSONArray(key);
						for (int i = 0; i < jsonArray.length(); i++) {
							parseItem(jsonArray.get(i).toString(), tar_hash,targetids_sort);
						}
					} else {
						if (key.equals("branchdefault")) {
							parseItem(value, default_hash,targetids_sort);
						}
					}
				} else {
					tar_hash.put(key, value);
				}
			}
			if (targetids_sort.size() > 1) {
				// 按 index 升序排列
				Collections.sort(targetids_sort,new Comparator(){
					public int compare(Object arg0, Object arg1) {
						HashMap<String,Integer> s1 = (HashMap<String,Integer>)arg0;
						HashMap<String,Integer> s2 = (HashMap<String,Integer>)arg1;
						// Every item needs an index, because get returns null for a missing one
						// and unboxing that null throws. Example: indexes 2 and 1 give a positive
						// result, so the item with index 1 sorts first.
						return s1.get("index")  - s2.get("index");
					}
					
				});
			}
			// Only targetid is kept; index was needed just for the ordering.
			for (int i = 0; i < targetids_sort.size(); i++) {
				targetids.add(targetids_sort.get(i).get("targetid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first target id, in targetids order, that has a rule list whose every rule
	 * passes combineComputer. Otherwise it tries the branchdefault entry, then falls back to that
	 * entry's defaultid, or to "0" when there is nothing to test.
	 */
	public static String computerResult() {
		String resultString = "0";
		ArrayList<Boolean> result = new ArrayList<Boolean>();
		
		for (int i = 0; i < targetids.size(); i++) {
			// Ids with no map in tar_hash, such as the branchdefault targetid, are skipped here.
			if (tar_hash.get(targetids.get(i).toString()) instanceof HashMap) {
				HashMap<String, Object> itemMap = (HashMap<String, Object>) tar_hash.get(targetids.get(i).toString());
				// 有多少条规则，就有多少key
				for (String itemKey : itemMap.keySet()) {
					if (itemMap.get(itemKey) instanceof ArrayList) {
						ArrayList<HashMap<String, String>> ruleList = (ArrayList<HashMap<String, String>>) itemMap.get(itemKey);
						// result is reused, so it is cleared before each rule list.
						result.clear();
						for (HashMap<String, String> ruleMap : ruleList) {
							// value must be an integer string; a NumberFormatException here is not
							// caught and escapes computerResult.
							boolean combResult = combineComputer(targetids.get(i).toString(), ruleMap.get("rule"), Integer.parseInt(ruleMap.get("value")),
									ruleMap.get("compare"));
							result.add(combResult);
						}
						int n = 0;
						for (boolean combResult : result) {
							if (combResult) {
								n++;
							}
						}
						// Every rule must hold. An empty rule list gives n == 0 == size, so it
						// matches at once. Example: results true, true, false give n = 2 against a
						// size of 3, so this target is passed over.
						if (n == result.size()) {
							resultString = targetids.get(i).toString();
							CustomLog.i(itemKey+"得到计算结果:" + resultString);
							return resultString;
						} else {
							CustomLog.i("继续执行else ..." + targetids.get(i).toString());
						}
					}
				}
			}
		}
		// The key is the branchdefault item's targetid, and it is returned as the result when all
		// of that item's rules hold.
		for (String key : default_hash.keySet()) {
			HashMap<String, Object> itemMap = (HashMap<String, Object>) default_hash.get(key);
			// 有多少条规则，就有多少key
			for (String itemKey : itemMap.keySet()) {
				if (itemMap.get(itemKey) instanceof ArrayList) {
					ArrayList<HashMap<String, String>> ruleList = (ArrayList<HashMap<String, String>>) itemMap.get(itemKey);
					result.clear();
					for (HashMap<String, String> ruleMap : ruleList) {
						boolean combResult = combineComputer(key, ruleMap.get("rule"),Integer.parseInt(ruleMap.get("value")),
								ruleMap.get("compare"));
						result.add(combResult);
					}
					int n = 0;
					for (boolean combResult : result) {
						if (combResult) {
							n++;
						}
					}
					if (n == result.size()) {
						resultString = key;
						return resultString;
					} else {
						// A failing default list sets the result to the item's defaultid, so the
						// item must carry one. The loop keeps going, so a later list that passes
						// still returns the key instead.
						resultString = itemMap.get("defaultid").toString();
					}
				}
			}
		}
		return resultString;
	}

	/**
	 * 按比较符比较本地数据与规则值
	 * 
	 * @param key 目标 id
	 * @param ruleKey 规则名
	 * @param ruleValue 规则值
	 * @param computer 比较符
	 * @return 比较结果
	 */
	public static boolean combineComputer(String key, String ruleKey, int ruleValue, String computer) {
		// Spaces are stripped so that " >= " matches ">=". For most rule names, any operator other
		// than the four inequalities falls through to an equality test. viptype is the exception:
		// it accepts only "=" and is false for anything else.
		String s = computer.replace(" ", "");
		// Stays false for a ruleKey that none of the branches below recognise.
		boolean computerResult = false;
		
		// Compares the registration-day count that getSignRule saves from regdays.
		if ("reg".equals(ruleKey)) {
			if (">".equals(s)) {
				if (BranceConfig.getReg() > ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<".equals(s)) {
				if (BranceConfig.getReg() < ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if (">=".equals(s)) {
				if (BranceConfig.getReg() >= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<=".equals(s)) {
				if (BranceConfig.getReg() <= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else {
				if (ruleValue == BranceConfig.getReg()) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			}
		} else if ("interval".equals(ruleKey)) {
			// Counts whole days since the millisecond timestamp stored for this target. Integer
			// division truncates, so 36 hours (129600000 ms) gives 1 day. The stored value must
			// parse as a long, or a NumberFormatException escapes.
			int badDay = (int) ((System.currentTimeMillis() - (new Date(Long.parseLong(BranceConfig.getInterval(key)))).getTime()) / (24 * 60 * 60 * 1000));
			if (">".equals(s)) {
				if (badDay > ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<".equals(s)) {
				if (badDay < ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if (">=".equals(s)) {
				if (badDay >= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<=".equals(s)) {
				if (badDay <= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else {
				if (ruleValue == badDay) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			}
		} else if ("max".equals(ruleKey)) {
			if (">".equals(s)) {
				if (BranceConfig.getMax(key) > ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<".equals(s)) {
				if (BranceConfig.getMax(key) < ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if (">=".equals(s)) {
				if (BranceConfig.getMax(key) >= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<=".equals(s)) {
				if (BranceConfig.getMax(key) <= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else {
				if (ruleValue == BranceConfig.getMax(key)) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			}
		} else if ("money".equals(ruleKey)) {
			if (">".equals(s)) {
				if (BranceConfig.getMoney() > ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<".equals(s)) {
				if (BranceConfig.getMoney() < ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if (">=".equals(s)) {
				if (BranceConfig.getMoney() >= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<=".equals(s)) {
				if (BranceConfig.getMoney() <= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else {
				if (ruleValue == BranceConfig.getMoney()) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			}
		} else if ("bonus".equals(ruleKey)) {
			if (">".equals(s)) {
				if (BranceConfig.getBonus() > ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<".equals(s)) {
				if (BranceConfig.getBonus() < ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if (">=".equals(s)) {
				if (BranceConfig.getBonus() >= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<=".equals(s)) {
				if (BranceConfig.getBonus() <= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else {
				if (ruleValue == BranceConfig.getBonus()) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			}
		} else if ("invite".equals(ruleKey)) {
			if (">".equals(s)) {
				if (BranceConfig.getInvite() > ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<".equals(s)) {
				if (BranceConfig.getInvite() < ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if (">=".equals(s)) {
				if (BranceConfig.getInvite() >= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else if ("<=".equals(s)) {
				if (BranceConfig.getInvite() <= ruleValue) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			} else {
				if (ruleValue == BranceConfig.getInvite()) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			}
		} else if ("viptype".equals(ruleKey)) {
			// Compared against the logged-in user's VIP type from UserData, not against
			// BranceConfig.
			if ("=".equals(s)) {
				if (ruleValue == UserData.getInstance().getVipType()) {
					computerResult = true;
				} else {
					computerResult = false;
				}
			}
		}

		return computerResult;
	}

	/**
	 * Parses one rule item into a fresh map and registers that map in the given map under the
	 * item's targetid. It also appends a targetid and index pair to targetidsList. The parameter
	 * tar_hash shadows the static field, which lets parseJson route the default item into
	 * default_hash.
	 */
	private static void parseItem(String item, HashMap<String, Object> tar_hash,ArrayList<HashMap<String, Integer>> targetidsList) {
		HashMap<String, Object> hash = new HashMap<String, Object>();
		try {
			HashMap<String, Integer> targetids_item = new HashMap<String, Integer>();
		    // The pair is added before parsing begins, so it stays in the list even when parsing
		    // stops partway and leaves it without a targetid or index.
		    targetidsList.add(targetids_item);
			JSONObject object = new JSONObject(item);
			for (Iterator<String> iter = object.keys(); iter.hasNext();) {
				String key = iter.next();
				String value = object.getString(key);
				if (key.equals("targetid")) {
					targetids_item.put("targetid", Integer.parseInt(value));
					// The map is registered while it is still being filled. Later keys go into the
					// same object, so the registered entry ends up complete.
					tar_hash.put(value, hash);
				}
				if (key.equals("index")) {
					targetids_item.put("index", Integer.parseInt(value));
				}
				// A value counts as a rule list only if it contains [ and also a { after its first
				// character. For example, [{"rule":"reg","compare":">","value":"3"}] becomes a
				// list holding one map of the rule, compare and value strings that computerResult
				// reads.
				if ((value.indexOf("[") >= 0) && (value.indexOf("{") > 0)) {
					JSONArray jsonArray = new JSONArray(value);
					ArrayList<HashMap<String, String>> ruleiList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = new JSONObject(jsonArray.get(i).toString());
						Iterator<String> json_keys = json.keys();
						HashMap<String, String> ruleitems = new HashMap<String, String>();

						while (json_keys.hasNext()) {
							String item_key = json_keys.next();
							String item_value = json.getString(item_key);
							ruleitems.put(item_key, item_value);
						}
						ruleiList.add(ruleitems);
					}
					hash.put(key, ruleiList);
				} else {
					// targetid, index and every other scalar value are also kept here as strings.
					hash.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 签到与信息请求接口
	 */
	public static void getSignRule() {
		// Does nothing unless a network is available and the user is logged in. The first GET
		// stores the rule settings; the second stores the account figures that combineComputer
		// compares against.
		if (NetUtil.checkNet(MainApplocation.getInstance().getApplicationContext()) && UserData.getInstance().isLogin()) {
			StringBuilder sb = new StringBuilder(ConfigPorperties.getInstance().getSign_url());
			sb.append("?name=").append("sign");
			sb.append("&branchve=").append(BranceConfig.getBranchve());// 本地规则版本号
			sb.append("&unionid=").append(ConfigPorperties.getInstance().getInviete());
			sb.append("&rulever=").append(BranceConfig.getRulever());// 规则版本号
			sb.append("&pv=").append("android");// android操作系统
			sb.append("&v=").append(ConfigPorperties.getInstance().getVersionName());// 版本号
			sb.append("&uid=").append(UserData.getInstance().getId());

			CustomLog.v(TAG, "SIGN_REQUEST_URL:" + sb.toString());

			JSONObject jsonResponse = HttpTools.doGetMethod(MainApplocation.getInstance().getApplicationContext(), sb.toString(),
					NetUtil.isWifi(MainApplocation.getInstance().getApplicationContext()));
			try {
				CustomLog.v(TAG, "SIGN_RESPONSE_URL:" + (jsonResponse != null ? jsonResponse.toString() : "jsonResponse is null ..."));
				// Only a non-null response with result 0 is applied; anything else leaves the
				// stored values as they were.
				if ((jsonResponse != null) && jsonResponse.has("result") && (jsonResponse.getInt("result") == 0)) {

					if (jsonResponse.has("rule")) {
						String rule = jsonResponse.getString("rule");
						// The whole rule string is saved first, and then the listed fields are
						// saved one by one. The response field branchver is stored as the value
						// later sent back as branchve.
						BranceConfig.saveJson(rule);
						JSONObject json = new JSONObject(rule);
						if (json.has("branchver")) {
							BranceConfig.saveBranchve(json.getString("branchver"));
						}
						if (json.has("rulever")) {
							BranceConfig.saveRulever(json.getString("rulever"));
						}
						if (json.has("switch")) {
							BranceConfig.saveSwitch(json.getString("switch"));
						}
						if (json.has("itemcount")) {
							BranceConfig.saveItemCount(json.getString("itemcount"));
						}
						if (json.has("ruletxt")) {
							BranceConfig.saveRuleText(json.getString("ruletxt"));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				sb.delete(0, sb.length());
			}

			// 个人信息请求
			sb = new StringBuilder(ConfigPorperties.getInstance().getInfo_url());
			// This URL is built after the first response has been applied, so branchve and rulever
			// carry any versions just saved.
			sb.append("?name=").append("sign");
			sb.append("&branchve=").append(BranceConfig.getBranchve());// 本地规则版本号
			sb.append("&rulever=").append(BranceConfig.getRulever());// 规则版本号
			sb.append("&unionid=").append(ConfigPorperties.getInstance().getInviete());
			sb.append("&pv=").append("android");// android操作系统
			sb.append("&v=").append(ConfigPorperties.getInstance().getVersionName());// 版本号
			sb.append("&uid=").append(UserData.getInstance().getId());
			// pwd is the MD5 string of the user id followed by the output of HttpEncrypt's
			// pub_Rc4Encrypt on the password.
			sb.append("&pwd=").append(MD5.getMD5Str(UserData.getInstance().getId() + HttpEncrypt.getInstance().pub_Rc4Encrypt(UserData.getInstance().getPassword())));
			sb.append("&securityver=").append("1");// 密码加密版本号

			jsonResponse = HttpTools.doGetMethod(MainApplocation.getInstance().getApplicationContext(), sb.toString(),
					NetUtil.isWifi(MainApplocation.getInstance().getApplicationContext()));
			try {
				CustomLog.v(TAG, "INFO_RESPONSE_URL:" + (jsonResponse != null ? jsonResponse.toString() : "jsonResponse is null ..."));
				// As above, only result 0 is applied. info must hold a JSON string. The numeric
				// fields are read with Integer.parseInt, and a NumberFormatException from it is
				// not caught here.
				if ((jsonResponse != null) && jsonResponse.has("result") && (jsonResponse.getInt("result") == 0)) {
					JSONObject json = new JSONObject(jsonResponse.getString("info"));
					if (json.has("regdays")) {
						BranceConfig.saveReg(Integer.parseInt(json.getString("regdays")));
					}
					if (json.has("balance")) {
						String balance = json.getString("balance");
						// A balance containing a point is stored as given; otherwise it is treated
						// as cents. Example: "-1205" gives result 5 and a whole part of 12, saved
						// as "-12.05". For "-5" the whole part is 0 (-5 / 100), so the minus sign
						// is taken from cents < 0 and the value is saved as "-0.05".
						if(balance.indexOf(".") >= 0){
							BranceConfig.saveMoney(balance);
						}else{
							int cents = Integer.parseInt(balance);
							int result = Math.abs(cents % 100);
							BranceConfig.saveMoney((cents < 0 ? "-" : "") + Math.abs(cents / 100) + "." + (String.valueOf(result).length() <= 1 ? ("0" + result) : result));
						}
					}
					if (json.has("giftbalance")) {
						String giftbalance = json.getString("giftbalance");
						if(giftbalance.indexOf(".") >= 0){
							BranceConfig.saveBonus(giftbalance);
						}else{
							// Cents are converted the same way for a positive value: "1205" gives
							// 1205 % 100 = 5, padded to "05", and is saved as "12.05".
							int result = Integer.parseInt(json.getString("giftbalance")) % 100;
							BranceConfig.saveBonus((Integer.parseInt(json.getString("giftbalance")) / 100) + "." + (String.valueOf(result).length() <= 1 ? ("0" + result) : result));
						}
					}
					if (json.has("recommend_num")) {
						BranceConfig.saveInvite(Integer.parseInt(json.getString("recommend_num")));
					}
					if (json.has("charged")) {
						BranceConfig.saveCharged(Integer.parseInt(json.getString("charged")));
					}
					if (json.has("callminute")) {
						BranceConfig.saveCallminute(Integer.parseInt(json.getString("callminute")));
					}
					if (json.has("downloadsoftware")) {
						BranceConfig.saveDownloadsoftware(Integer.parseInt(json.getString("downloadsoftware")));
					}
					if (json.has("downloadgame")) {
						BranceConfig.saveDownloadgame(Integer.parseInt(json.getString("downloadgame")));
					}
					if (json.has("checkin")) {
						BranceConfig.saveCheckin(Integer.parseInt(json.getString("checkin")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				sb.delete(0, sb.length());
			}
		}
	}
}
