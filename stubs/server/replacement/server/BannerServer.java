package replacement.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the banner SDK's ad server (servers.md, banner), served on the web port under
 * /jzad/: it answers the SDK's pages (an interest group's menus, banners and apps; one menu's apps;
 * interest groups; categories; search and category app lists, ten to a page) from a small data set
 * of its own (with the addresses of each item's picture and each app's package file, which the web
 * server hands out), and keeps the statistics the SDK uploads. While down it answers nothing but errors.
 */
public class BannerServer {
	static final int PAGE_SIZE = 10;
	static final String HOST = "http://jzad.banner.example";

	/** While true, every request fails as an unreachable server would; the calls named in failing fail alone. */
	public volatile boolean down;
	public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
	/** The statistics records uploaded, oldest first. */
	public final List<JSONObject> stats = new ArrayList<JSONObject>();

	private final List<JSONObject> apps = new ArrayList<JSONObject>();

	public BannerServer() {
		String[][] kinds = { { "101", "聊天宝", "12" }, { "102", "影音先锋", "3" }, { "201", "消消乐", "3" }, { "202", "斗地主", "2" } };
		int id = 1;
		for (String[] kind : kinds) {
			for (int i = 1; i <= Integer.parseInt(kind[2]); i++, id++) {
				try {
					apps.add(new JSONObject().put("id", "a" + id).put("name", kind[1] + i).put("catecode", kind[0])
							.put("itemtype", "3").put("linktype", "1").put("packagename", "com.sample.app" + id)
							.put("icon", HOST + "/icons/a" + id + ".png").put("downurl", HOST + "/jzad/apk/com.sample.app" + id + ".apk"));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private static JSONObject menu(String id, String name, String type, int order) throws JSONException {
		return new JSONObject().put("menuid", id).put("menuname", name).put("menutype", type).put("menuorderno", order);
	}

	private static JSONObject item(String code, String name) throws JSONException {
		return new JSONObject().put("code", code).put("name", name);
	}

	/**
	 * The menus of an interest group (none yet for group 13); the SDK's own page (no group) has an
	 * interest-groups menu too.
	 */
	private JSONArray menus(String interestId) throws JSONException {
		if ("13".equals(interestId)) {
			return new JSONArray();
		} else if ("11".equals(interestId)) {
			return new JSONArray().put(menu("41", "休闲精选", "list", 0));
		} else if ("12".equals(interestId)) {
			return new JSONArray().put(menu("42", "工具精选", "list", 0));
		}
		return new JSONArray().put(menu("31", "精选", "list", 0)).put(menu("32", "兴趣", "interest", 1));
	}

	/** A menu's apps: the first of the categories it shows. */
	private JSONArray menuApps(String menuId) {
		String categories = "31".equals(menuId) ? "101,102" : "41".equals(menuId) ? "201,202" : "42".equals(menuId) ? "102" : "";
		JSONArray list = new JSONArray();
		for (JSONObject app : apps) {
			if (list.length() < PAGE_SIZE && categories.contains(app.optString("catecode"))) {
				list.put(app);
			}
		}
		return list;
	}

	private JSONArray banners(String menuId) throws JSONException {
		return "31".equals(menuId) ? new JSONArray().put(new JSONObject().put("id", "b1").put("name", "新春应用节").put("linktype", "6")
				.put("icon", HOST + "/icons/b1.png").put("catecode", "102"))
				: new JSONArray();
	}

	public JSONObject answer(String call, Map<String, String> query, String body) throws JSONException {
		if (down || failing.contains(call)) {
			return null;
		}
		JSONObject ok = new JSONObject().put("code", "100").put("message", "成功");
		if ("page".equals(call)) {
			String interest = query.get("interestid");
			JSONArray menus = menus(interest);
			String first = menus.length() == 0 ? "" : menus.getJSONObject(0).getString("menuid");
			JSONArray apps = menuApps(first);
			JSONArray recommends = new JSONArray();
			for (int i = 0; i < 3 && i < apps.length(); i++) {
				recommends.put(apps.get(i));
			}
			return ok.put("pageid", "p" + (interest == null ? "" : interest)).put("firstviewdatasize", String.valueOf(apps.length()))
					.put("menus", menus).put("banners", banners(first)).put("recommends", recommends).put("apps", apps);
		} else if ("menu".equals(call)) {
			return ok.put("banners", banners(query.get("menuid"))).put("apps", menuApps(query.get("menuid")));
		} else if ("interests".equals(call)) {
			return ok.put("items", new JSONArray().put(item("11", "休闲游戏")).put(item("12", "效率工具")).put(item("13", "新游预告")));
		} else if ("sorts".equals(call)) {
			JSONArray items = "1".equals(query.get("sourceid")) ? new JSONArray().put(item("101", "社交通讯")).put(item("102", "影音播放"))
					: new JSONArray().put(item("201", "休闲益智")).put(item("202", "棋牌天地"));
			return ok.put("items", items);
		} else if ("apps".equals(call)) {
			String keyword = query.containsKey("keyword") ? query.get("keyword") : "";
			String category = query.containsKey("catecode") ? query.get("catecode") : "";
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject app : apps) {
				if (app.optString("name").contains(keyword) && (category.isEmpty() || category.equals(app.optString("catecode")))) {
					found.add(app);
				}
			}
			int from = (Integer.parseInt(query.get("page")) - 1) * PAGE_SIZE;
			return ok.put("apps", new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size()))));
		} else if ("stats".equals(call)) {
			JSONArray records = new JSONArray(body);
			synchronized (stats) {
				for (int i = 0; i < records.length(); i++) {
					stats.add(records.getJSONObject(i));
				}
			}
			return ok;
		}
		return null;
	}
}
