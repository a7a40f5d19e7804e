package replacement.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's web hosts on port 80 (m.service.example, api.channel-service.example,
 * ...): the version and remote-config answer, the web pages of index.php, the update package and the map plug-in,
 * the number-location file loc.dat, the channel messages, and the pictures those name (answers
 * come from Settings); the bank-card plug-in's card service (CardService) under /card/; and the
 * microblogs' sign-in and posts (Microblogs) on their hosts.
 */
public class WebServer {
	private final Servers servers;

	WebServer(Servers servers) {
		this.servers = servers;
	}

	void listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (JSONException e) {
					send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		server.start();
	}

	private void serve(HttpExchange ex) throws IOException, JSONException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
		if (host.startsWith("e.weibo.com") || host.startsWith("e.t.qq.com")) {
			Map<String, String> p = ApiServer.parse(query);
			p.putAll(ApiServer.parse(new String(ApiServer.readAll(ex.getRequestBody()), "UTF-8")));
			Object answer = servers.microblogs.answer(host, path, p);
			if (answer instanceof JSONObject) {
				// Sina refuses with an error status, Tencent answers its "ret" with 200
				send(ex, ((JSONObject) answer).has("error_code") ? 400 : 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
			} else if (answer != null && path.endsWith("confirm")) {
				ex.getResponseHeaders().add("Location", (String) answer);
				send(ex, 302, "text/plain", new byte[0]);
			} else {
				send(ex, answer == null ? 404 : 200, "text/html; charset=utf-8", String.valueOf(answer).getBytes("UTF-8"));
			}
		} else if ("/index.php".equals(path) && query != null && query.startsWith("update/")) {
			JSONObject config = config();
			if (query.contains("/version/" + servers.settings.lastVersion + "/")) {
				config.remove("downloadUrl");
			}
			sendJson(ex, config);
		} else if ("/index.php".equals(path) && query != null && query.startsWith("autoLogin/")) {
			send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + autoLogin(query) + "</body></html>").getBytes("UTF-8"));
		} else if ("/index.php".equals(path) && query != null) {
			// the help and licence pages that the app shows in its web view
			send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + query + "</body></html>").getBytes("UTF-8"));
		} else if ("/loc.dat".equals(path)) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String[]> e : servers.settings.locations.entrySet()) {
				sb.append(e.getKey()).append(',').append(e.getValue()[0]).append(',').append(e.getValue()[1]).append('\n');
			}
			send(ex, 200, "application/octet-stream", sb.toString().getBytes("UTF-8"));
		} else if ("/msg/getchannelmsg".equals(path)) {
			int after = Integer.parseInt(ApiServer.parse(query).containsKey("msgid") ? ApiServer.parse(query).get("msgid").replaceAll("\\D", "0") : "0");
			JSONArray list = new JSONArray();
			for (JSONObject m : servers.settings.channelMessages) {
				if (Integer.parseInt(m.getString("msgid")) > after) {
					list.put(m);
				}
			}
			sendJson(ex, new JSONObject().put("result", 0).put("channellist", list));
		} else if (servers.settings.downloadUrl.endsWith(path)) {
			send(ex, 200, "application/vnd.android.package-archive", servers.settings.updatePackage);
		} else if ("/down/soft/BB_map.apk".equals(path)) {
			send(ex, 200, "application/vnd.android.package-archive", servers.settings.mapPackage);
		} else if ("/api/pay".equals(path)) {
			sendJson(ex, new JSONObject().put("m", new JSONArray(servers.settings.packages)));
		} else if (path.startsWith("/card/")) {
			sendJson(ex, servers.cards.answer(path.substring(6), ApiServer.parse(query)));
		} else if (servers.store.reportsDown && (path.contains("/rpt/") || path.startsWith("/share/"))) {
			send(ex, 503, "text/plain", "unavailable".getBytes("UTF-8"));
		} else if (path.startsWith("/gamestore/") || path.startsWith("/share/")) {
			try {
				sendJson(ex, servers.store.answer(path, ApiServer.parse(new String(ApiServer.readAll(ex.getRequestBody()), "UTF-8"))));
			} catch (Exception e) {
				send(ex, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		} else if (path.startsWith("/jzad/apk/")) {
			send(ex, 200, "application/vnd.android.package-archive", AppStore.build(path.substring(10).replace(".apk", ""), "1.0"));
		} else if (path.startsWith("/jzad/")) {
			JSONObject answer = servers.banner.answer(path.substring(6), ApiServer.parse(query),
					new String(ApiServer.readAll(ex.getRequestBody()), "UTF-8"));
			if (answer == null) {
				send(ex, 503, "text/plain", "unavailable".getBytes("UTF-8"));
			} else {
				sendJson(ex, answer);
			}
		} else if (path.startsWith("/apk/") && servers.store.app(path.substring(5).replace(".apk", "")) != null) {
			byte[] apk = servers.store.app(path.substring(5).replace(".apk", "")).apk;
			// a download that resumes asks for the rest ("Range: bytes=N-")
			String range = ex.getRequestHeaders().getFirst("Range");
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			if (from > 0) {
				ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
			}
			send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(apk, from, apk.length));
		} else if ("/maps/api/geocode/json".equals(path)) {
			sendJson(ex, geocode(ApiServer.parse(query).get("latlng")));
		} else if ("/api2/reportconfig".equals(path)) {
			// which crashes the app is to report: its error reports, of these platforms and versions
			sendJson(ex, new JSONObject().put("result", 0).put("config", new JSONObject().put("level", "error").put("bid", "acme")
					.put("pv", "android").put("v", servers.settings.reportVersions).put("size", "0").toString()));
		} else if (path.startsWith("/api2/")) {
			// the install, invitation and crash-log reports
			sendJson(ex, servers.api.report(path.substring(6), ApiServer.form(ex.getRequestHeaders().getFirst("Content-Type"),
					ApiServer.readAll(ex.getRequestBody()))).body);
		} else if (path.endsWith(".png")) {
			send(ex, 200, "image/png", Pictures.square());
		} else {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	/**
	 * The caller-ID auto-login (autoLogin/index/userId/U/pwd/P/targetUrl/T/key/K): the page that T
	 * (base64) names, for the account whose RC4 password and key (md5 of U, P and T) check out against
	 * the accounts that the API server keeps; anyone else is refused.
	 */
	private String autoLogin(String query) {
		String userId = between(query, "/userId/", "/pwd/"), pwd = between(query, "/pwd/", "/targetUrl/");
		String target = between(query, "/targetUrl/", "/key/"), key = between(query, "/key/", "/securityver/");
		Accounts.Account a = servers.accounts.find(userId);
		try {
			if (a != null && a.password.equals(com.belnotec.tools.RC4.decry_RC4(Accounts.unhex(pwd)))
					&& Accounts.md5(userId + pwd + target).equals(key)) {
				return a.phone + " " + new String(java.util.Base64.getDecoder().decode(target), "UTF-8");
			}
		} catch (Exception e) {
			// a password or page that does not decode
		}
		return "登录失败";
	}

	private static String between(String text, String from, String to) {
		int start = text.indexOf(from), end = text.indexOf(to, start + 1);
		return start < 0 || end < 0 ? "" : text.substring(start + from.length(), end);
	}

	/**
	 * The map service's reverse geocoder (not rebuilt): for "lat,lng", the known place nearest to it,
	 * as one sublocality result with its district, city and province.
	 */
	private JSONObject geocode(String latlng) throws JSONException {
		String[] at = latlng == null ? new String[] { "0", "0" } : latlng.split(",");
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] place : servers.settings.places) {
			double dLat = Double.parseDouble(place[0]) - Double.parseDouble(at[0]);
			double dLng = Double.parseDouble(place[1]) - Double.parseDouble(at[1]);
			if (dLat * dLat + dLng * dLng < best) {
				best = dLat * dLat + dLng * dLng;
				nearest = place;
			}
		}
		JSONArray parts = new JSONArray().put(part(nearest[4], "sublocality")).put(part(nearest[3], "locality"))
				.put(part(nearest[2], "administrative_area_level_1"));
		JSONObject result = new JSONObject().put("types", new JSONArray().put("sublocality").put("political"))
				.put("formatted_address", nearest[2] + nearest[3] + nearest[4]).put("address_components", parts);
		return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result));
	}

	private static JSONObject part(String name, String type) throws JSONException {
		return new JSONObject().put("long_name", name).put("short_name", name).put("types", new JSONArray().put(type).put("political"));
	}

	/** The version check's answer (servers.md §1.6); without downloadUrl for the newest version. */
	private JSONObject config() throws JSONException {
		return new JSONObject().put("result", 0).put("lastVersion", servers.settings.lastVersion)
				.put("downloadUrl", servers.settings.downloadUrl).put("fileName", servers.settings.fileName)
				.put("upgradetype", servers.settings.upgradeType).put("tipdays", servers.settings.tipDays)
				.put("updateMsg", servers.settings.updateMsg).put("sms_info", servers.settings.smsInfo)
				.put("award_info", servers.settings.awardInfo).put("service_reply", servers.settings.serviceReply)
				.put("android_locver", servers.settings.locVersion).put("android_locurl", "http://m.service.example/loc.dat")
				.put("cfgid", servers.settings.cfgId).put("msgid", servers.settings.msgId);
	}

	private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes("UTF-8"));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
