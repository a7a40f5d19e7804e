package replacement.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signalling server's instant messages (servers.md §2.4): a message (1,1) goes to its
 * recipient as a (1,2) push with a msglist (a voice message with its duration) and is answered with result 0, or 22 when no account
 * has that number (the service number 8000 takes its messages in for its operators); messages for an offline account wait for its next login. Input status (1,3)
 * is passed on to the other side.
 */
class MessageSwitch implements SignalServer.Handler {
	private final SignalServer signal;
	private final Map<String, JSONArray> waiting = new HashMap<String, JSONArray>();
	static final String SERVICE_NUMBER = "8000";
	/** What users wrote to the service number ("phone: text"), oldest first. */
	final java.util.List<String> toService = new java.util.ArrayList<String>();

	MessageSwitch(SignalServer signal) {
		this.signal = signal;
	}

	@Override
	public boolean handle(SignalServer.Client from, SignalServer.Packet p) throws JSONException {
		if (p.lord == 1 && p.time == 1) {
			Accounts.Account to = signal.accounts().find(p.body.optString("to"));
			if (SERVICE_NUMBER.equals(p.body.optString("to"))) {
				// the service number takes the message in for its operators
				synchronized (toService) {
					toService.add(from.account.phone + ": " + p.body.optString("msg"));
				}
				from.send(SignalServer.REPLY | 1, 1, p.serial, new JSONObject().put("result", 0));
				return true;
			}
			if (to == null) {
				from.send(SignalServer.REPLY | 1, 1, p.serial, new JSONObject().put("result", 22));
				return true;
			}
			JSONObject message = new JSONObject().put("from", from.account.phone).put("type", p.body.optInt("type", 1))
					.put("msg", p.body.optString("msg")).put("time", System.currentTimeMillis() / 1000).putOpt("duration", p.body.opt("duration"));
			deliver(to.uid, new JSONArray().put(message));
			from.send(SignalServer.REPLY | 1, 1, p.serial, new JSONObject().put("result", 0));
		} else if (p.lord == 1 && p.time == 3) {
			Accounts.Account to = signal.accounts().find(p.body.optString("to"));
			SignalServer.Client c = to == null ? null : signal.client(to.uid);
			if (c != null) {
				c.send(1, 3, signal.nextSerial(), new JSONObject().put("from", from.account.phone).put("type", p.body.optInt("type")));
			}
		} else if (p.lord != (SignalServer.REPLY | 1) || p.time != 2) {
			return false;
		}
		return true;
	}

	/** Pushes the messages to the account, or keeps them until it logs in. */
	void deliver(String uid, JSONArray messages) throws JSONException {
		SignalServer.Client c = signal.client(uid);
		if (c == null) {
			synchronized (waiting) {
				JSONArray kept = waiting.get(uid);
				if (kept == null) {
					waiting.put(uid, messages);
				} else {
					for (int i = 0; i < messages.length(); i++) {
						kept.put(messages.get(i));
					}
				}
			}
			return;
		}
		c.send(1, 2, signal.nextSerial(), new JSONObject().put("msglist", messages.toString()));
	}

	/** Hands the account the messages that waited for it. */
	void loggedIn(SignalServer.Client c) throws JSONException {
		JSONArray kept;
		synchronized (waiting) {
			kept = waiting.remove(c.account.uid);
		}
		if (kept != null) {
			deliver(c.account.uid, kept);
		}
	}

	void reset() {
		synchronized (waiting) {
			waiting.clear();
		}
	}
}
