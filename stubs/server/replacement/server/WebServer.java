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
 * come from Settings); and the bank-card plug-in's card service (CardService) under /card/.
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
		if ("/index.php".equals(path) && query != null && query.startsWith("update/")) {
			JSONObject config = config();
			if (query.contains("/version/" + servers.settings.lastVersion + "/")) {
				config.remove("downloadUrl");
			}
			sendJson(ex, config);
		} else if ("/index.php".equals(path) && query != null) {
			// the help, licence and caller-ID (autoLogin) pages that the app shows in its web view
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
		} else if (path.startsWith("/gamestore/") || path.startsWith("/share/")) {
			try {
				sendJson(ex, servers.store.answer(path, ApiServer.parse(new String(ApiServer.readAll(ex.getRequestBody()), "UTF-8"))));
			} catch (Exception e) {
				send(ex, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		} else if (path.startsWith("/jzad/")) {
			JSONObject answer = servers.banner.answer(path.substring(6), ApiServer.parse(query),
					new String(ApiServer.readAll(ex.getRequestBody()), "UTF-8"));
			if (answer == null) {
				send(ex, 503, "text/plain", "unavailable".getBytes("UTF-8"));
			} else {
				sendJson(ex, answer);
			}
		} else if (path.startsWith("/apk/") && servers.store.app(path.substring(5).replace(".apk", "")) != null) {
			send(ex, 200, "application/vnd.android.package-archive", servers.store.app(path.substring(5).replace(".apk", "")).apk);
		} else if (path.endsWith(".png")) {
			send(ex, 200, "image/png", Pictures.square());
		} else {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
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
