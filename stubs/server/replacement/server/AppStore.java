package replacement.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the app-store / game-centre server of the store SDK (servers.md §1.11), served on
 * the web port under /gamestore/: it opens the DES request envelope (key = appid + random key
 * under the key that the SDK names, p = the call's JSON under the random key) and answers each
 * call from a small catalogue of its own. Clicks, praises and gift codes are recorded.
 */
public class AppStore {
	static final String ENVELOPE_KEY = "DES_KEY_PLACEHOLDER";
	static final String BASE = "http://api.appstore.example";

	/** One app of the catalogue, with its package file. */
	public static class App {
		public final String adid, name, pkg, version, menuid;
		public final byte[] apk;
		/** The grades given, by stars (1 to 5). */
		public final int[] votes = { 1, 1, 2, 4, 12 };

		public App(String adid, String name, String pkg, String version, String menuid) {
			this.adid = adid;
			this.name = name;
			this.pkg = pkg;
			this.version = version;
			this.menuid = menuid;
			this.apk = build(pkg, version);
		}
	}

	private static final Map<String, byte[]> built = new java.util.HashMap<String, byte[]>();

	static byte[] build(String pkg, String version) {
		return build(pkg, version, 1);
	}

	/** A small APK of this package and version: its manifest and 24 KB of data, packed by aapt. */
	static synchronized byte[] build(String pkg, String version, int versionCode) {
		if (!built.containsKey(pkg + version)) {
			try {
				java.io.File dir = java.nio.file.Files.createTempDirectory("store-apk").toFile();
				java.io.File manifest = new java.io.File(dir, "AndroidManifest.xml");
				java.io.File apk = new java.io.File(dir, pkg + ".apk");
				java.nio.file.Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
						+ " package=\"" + pkg + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + version + "\"><application /></manifest>")
						.getBytes("UTF-8"));
				java.io.File assets = new java.io.File(dir, "assets");
				assets.mkdirs();
				java.nio.file.Files.write(new java.io.File(assets, "data.bin").toPath(), new byte[24 * 1024]);
				Process aapt = new ProcessBuilder("aapt", "package", "-f", "-0", "bin", "-M", manifest.getPath(), "-A", assets.getPath(),
						"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
				if (aapt.waitFor() != 0) {
					throw new IllegalStateException("aapt failed for " + pkg);
				}
				built.put(pkg + version, java.nio.file.Files.readAllBytes(apk.toPath()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return built.get(pkg + version);
	}

	/** The catalogue: the home tab's apps (menu 90) and one list tab's (93). */
	public final List<App> apps = new ArrayList<App>();
	/** The reports that arrived: the path's last part and the call's JSON. */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** Codes left in the one gift. */
	public int giftsLeft = 10;
	/** While set, the click and share reports fail (the store answers them with a server error). */
	public volatile boolean reportsDown;

	void clear() {
		apps.clear();
		apps.add(new App("1001", "星际大战", "com.example.stars", "1.2", "90"));
		apps.add(new App("1002", "水果消消乐", "com.example.fruit", "2.0", "90"));
		apps.add(new App("1003", "三国群英", "com.example.heroes", "3.1", "93"));
		reports.clear();
		terminals.clear();
		giftsLeft = 10;
		reportsDown = false;
	}

	/** The terminal ids given out, by the phone that asked (its IMEI, MAC and IMSI). */
	private final Map<String, String> terminals = new java.util.HashMap<String, String>();

	/** The phone's terminal id: the one it was given, or a new one. The phone's ids lie in the call's bp. */
	private synchronized String terminal(JSONObject call) {
		JSONObject bp = call.optJSONObject("bp");
		String phone = bp == null ? "" : bp.optString("imei") + "/" + bp.optString("mac") + "/" + bp.optString("imsi");
		if (!terminals.containsKey(phone)) {
			terminals.put(phone, "t" + (terminals.size() + 1));
		}
		return terminals.get(phone);
	}

	/** Opens the envelope: the call's JSON. */
	static JSONObject open(Map<String, String> form) throws Exception {
		String key = decrypt(form.get("key"), ENVELOPE_KEY);
		String rand = key.substring(key.length() - 8).replaceAll("g", "") + "0000";
		return new JSONObject(decrypt(form.get("p"), rand));
	}

	private static String decrypt(String text, String key) throws Exception {
		byte[] k = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
				new IvParameterSpec(k, 0, 8));
		return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text.replace('@', '+'))), "UTF-8");
	}

	private static String enc(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8");
	}

	private JSONObject item(App app) throws Exception {
		JSONObject item = new JSONObject().put("adid", app.adid).put("adclicktype", "1").put("menuid", app.menuid)
				.put("admodtime", "2026-12-01 10:00:00").put("appicon", BASE + "/img/" + app.adid + ".png")
				.put("appname", enc(app.name)).put("appversion", app.version).put("apppackagename", app.pkg)
				.put("appcode", "1").put("applink", BASE + "/apk/" + app.pkg + ".apk").put("appsize", String.valueOf(app.apk.length))
				.put("appstar", "4").put("appdownloadnum", "12000").put("p_recomid", "0").put("keyid", "0")
				.put("score", "8").put("marktype", "0").put("slogan", enc(app.name + "，好玩")).put("sharenum", "3")
				.put("praisenum", "5").put("content", enc(app.name + "的介绍")).put("imageurl", BASE + "/img/shot1.png\u00a7" + BASE + "/img/shot2.png")
				.put("appdevelop", enc("示例工作室")).put("tariff", enc("免费"))
				.put("activities", "0").put("activitiescontent", "")
				// the share text (with the app's name and link put in), its name and its link
				.put("appshare", enc(app.name + "，一起来玩：$adname$ $adlink$\u00a7" + app.name + "\u00a7" + BASE + "/detail.html?adid=" + app.adid))
				.put("appadvpic", BASE + "/img/act.png").put("appdescs", enc(app.name + "活动"));
		return grades(app, item);
	}

	/** The app's grades: how many gave them, their mean, and each star count's share in percent. */
	private static JSONObject grades(App app, JSONObject into) throws JSONException {
		int people = 0, sum = 0;
		for (int i = 0; i < 5; i++) {
			people += app.votes[i];
			sum += app.votes[i] * (i + 1);
		}
		String[] names = { "onestar", "twostar", "threestar", "fourstar", "fivestar" };
		for (int i = 0; i < 5; i++) {
			into.put(names[i], String.valueOf(app.votes[i] * 100 / people));
		}
		return into.put("starpeople", String.valueOf(people)).put("starscore", String.valueOf(sum / people));
	}

	private JSONArray items(String menuid) throws Exception {
		JSONArray list = new JSONArray();
		for (App app : apps) {
			if (menuid == null || app.menuid.equals(menuid)) {
				list.put(item(app));
			}
		}
		return list;
	}

	/** The catalogue's app of this id or package name, or null. */
	App app(String id) {
		for (App app : apps) {
			if (app.adid.equals(id) || app.pkg.equals(id)) {
				return app;
			}
		}
		return null;
	}

	/** The answer to a call: the path under /gamestore/ and the form it posted. */
	JSONObject answer(String path, Map<String, String> form) throws Exception {
		JSONObject call = open(form);
		JSONObject answer = new JSONObject().put("code", "100").put("msg", "ok").put("reqid", "r" + System.nanoTime())
				.put("tid", terminal(call));
		String menuid = call.optString("menuid", null);
		if (path.endsWith("/home/index.do")) {
			JSONArray home = items(menuid);
			// the banners: the home apps, then an event page that opens in the store's web view (click type 3)
			JSONArray banners = items(menuid).put(new JSONObject().put("adid", "2001").put("adclicktype", "3")
					.put("appname", enc("圣诞活动")).put("appicon", BASE + "/img/event.png").put("applink", BASE + "/event.html")
					.put("p_recomid", "0").put("keyid", "0"));
			answer.put("p_recom", new JSONArray().put(new JSONObject().put("p_recom_img", BASE + "/img/banner.png")
					.put("p_recom_type", "recom_banner").put("p_recom_time", "3000").put("p_recom_nums", "1")
					.put("p_recom_content", banners)));
			answer.put("p", home).put("datasize", String.valueOf(home.length()));
		} else if (path.endsWith("/getDownLoadManageGameList.do")) {
			// my games: two pictures over the recommended apps
			JSONArray pictures = new JSONArray();
			for (App app : apps.subList(0, 2)) {
				pictures.put(new JSONObject().put("adid", app.adid).put("admodtime", "2026-12-01 10:00:00")
						.put("imgurl", BASE + "/img/mv" + app.adid + ".png"));
			}
			answer.put("p_peri", pictures).put("p_recom", items(null));
		} else if (path.endsWith("/getTabGameList.do") || path.endsWith("/getBannerGameList.do") || path.endsWith("/getActivityList.do")
				|| path.endsWith("SubjectGameList.do")) {
			JSONArray list = items(path.endsWith("/getTabGameList.do") ? menuid : null);
			answer.put("p", list).put("datasize", String.valueOf(list.length()));
		} else if (path.endsWith("/getGameDetail.do")) {
			App app = app(call.optString("adid"));
			if (app == null) {
				return answer.put("code", "101001");
			}
			// the hot games: the catalogue's other apps
			JSONArray hot = new JSONArray();
			for (App other : apps) {
				if (other != app) {
					hot.put(item(other));
				}
			}
			answer.put("p", item(app)).put("p_peri", new JSONArray()).put("p_recom", hot);
		} else if (path.endsWith("/getGameGiftList.do")) {
			App app = apps.get(0);
			answer.put("p_peck", new JSONArray().put(new JSONObject().put("giftid", "501").put("adid", app.adid)
					.put("appname", enc(app.name)).put("appicon", BASE + "/img/" + app.adid + ".png")
					.put("content", enc("新手礼包")).put("starttime", "2026-12-01").put("cue", "进入游戏兑换").put("activcode", "")
					.put("surplus", String.valueOf(giftsLeft))));
		} else if (path.endsWith("/getGiftCode.do")) {
			synchronized (this) {
				if (giftsLeft == 0) {
					return answer.put("code", "201001");
				}
				giftsLeft--;
			}
			answer.put("activcode", "GIFT-" + call.optString("giftid") + "-" + giftsLeft).put("surplus", String.valueOf(giftsLeft));
		} else if (path.endsWith("/submitGrade.do") && app(call.optString("adid")) != null) {
			App app = app(call.optString("adid"));
			synchronized (app) {
				app.votes[Math.max(1, Math.min(5, call.optInt("starscore"))) - 1]++;
				grades(app, answer);
			}
			reports.add("submitGrade.do " + call);
		} else if (path.endsWith(".do") && (path.contains("/rpt/") || path.contains("Praise") || path.startsWith("/share/"))) {
			reports.add(path.substring(path.lastIndexOf('/') + 1) + " " + call);
		} else {
			answer.put("code", "101001");
		}
		return answer;
	}
}
