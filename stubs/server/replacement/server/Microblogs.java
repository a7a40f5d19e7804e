package replacement.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the two microblog services that the app shares to (e.weibo.com, and e.t.qq.com for
 * the Tencent microblog and Qzone); their sign-in and posting are not rebuilt. The sign-in page asks
 * the user to confirm the account that they type and hands a token for it back to the address that
 * the app gave (after '#': access_token, expires_in, remind_in, uid, name); the posts made with a
 * token are kept, and a post that repeats the account's last one on that service is refused with
 * the service's repeated-post code, one with a token that it never gave with its expired-token code.
 */
class Microblogs {
	private static final int EXPIRES_IN = 30 * 24 * 3600;

	/** The account that each token was given for. */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** The posts made, oldest first: "service account: text", the service being sina, txwb or qzone. */
	final List<String> posts = new ArrayList<String>();

	/** The tokens given so far expire: a post with one of them is refused. */
	synchronized void expireTokens() {
		tokens.clear();
	}

	/** The page or JSON answer for a request to one of the two hosts; null for a path they do not have. */
	synchronized Object answer(String host, String path, Map<String, String> p) throws JSONException {
		if ("/oauth2/authorize".equals(path)) {
			String back = p.get("redirect_uri");
			return "<html><body><form action=\"/oauth2/confirm\"><input type=\"hidden\" name=\"redirect_uri\" value=\"" + back
					+ "\">帐号 <input name=\"account\"> <input type=\"submit\" value=\"授权\"></form><a href=\"" + back
					+ "#error=access_denied\">取消</a></body></html>";
		} else if ("/oauth2/confirm".equals(path)) {
			String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
			tokens.put(token, p.get("account"));
			return p.get("redirect_uri") + "#access_token=" + token + "&expires_in=" + EXPIRES_IN + "&remind_in=" + EXPIRES_IN
					+ "&uid=" + Math.abs(p.get("account").hashCode()) + "&name=" + p.get("account");
		} else if (!java.util.Arrays.asList("/2/statuses/update.json", "/api/t/add_pic_t", "/share/add_share", "/api/friends/add").contains(path)) {
			return null;
		}
		boolean sina = host.startsWith("e.weibo.com");
		String service = sina ? "sina" : "/share/add_share".equals(path) ? "qzone" : "txwb";
		String account = tokens.get(p.get("access_token"));
		if (account == null) {
			return sina ? new JSONObject().put("error_code", 21327).put("error", "expired_token") : new JSONObject().put("ret", 100014);
		} else if ("/api/friends/add".equals(path)) {
			return new JSONObject().put("ret", 0).put("errcode", 0);
		}
		String text = sina ? p.get("status") : p.containsKey("summary") ? p.get("summary") : p.get("content");
		String post = service + " " + account + ": " + text;
		String last = null;
		for (String earlier : posts) {
			if (earlier.startsWith(service + " " + account + ": ")) {
				last = earlier;
			}
		}
		if (post.equals(last)) {
			return sina ? new JSONObject().put("error_code", 20019).put("error", "repeated content")
					: "qzone".equals(service) ? new JSONObject().put("ret", -106) : new JSONObject().put("ret", 4).put("errcode", 13);
		}
		posts.add(post);
		return sina ? new JSONObject().put("id", posts.size()).put("text", text)
				: new JSONObject().put("ret", 0).put("errcode", 0).put("data", new JSONObject().put("id", posts.size()));
	}
}
