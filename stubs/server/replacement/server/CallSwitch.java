package replacement.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signalling server's calls and presence (servers.md §2.3-2.4): routes a call request to the
 * callee, its answer back to the caller with the relay address that each side sends its audio
 * to, an end to the other side; answers offline (23) or busy (18) itself, and presence queries.
 */
class CallSwitch implements SignalServer.Handler {
	/** The audio relay (servers do not carry the audio here; the address is what the SDP names). */
	static final String RELAY = "127.0.0.1";
	static final int RELAY_PORT_CALLER = 40000, RELAY_PORT_CALLEE = 40002;

	static class Call {
		String id;
		SignalServer.Client caller, callee;
		int callerSerial;
	}

	private final SignalServer signal;
	private final Map<String, Call> calls = new HashMap<String, Call>();

	CallSwitch(SignalServer signal) {
		this.signal = signal;
	}

	private synchronized boolean busy(SignalServer.Client c) {
		for (Call call : calls.values()) {
			if (call.caller == c || call.callee == c) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject sdp(int pt, int port) throws JSONException {
		return new JSONObject().put("c", RELAY)
				.put("m", new JSONArray().put(new JSONObject().put("pt", pt).put("type", "a").put("port", port)));
	}

	@Override
	public boolean handle(SignalServer.Client from, SignalServer.Packet p) throws JSONException {
		if (p.lord == 5 && p.time == 1) {
			request(from, p);
		} else if (p.lord == (SignalServer.REPLY | 5) && p.time == 1) {
			Call call = call(p.body);
			if (call != null && p.body.optInt("result") != 0) {
				end(call);
				call.caller.send(SignalServer.REPLY | 5, 1, call.callerSerial,
						new JSONObject().put("result", p.body.optInt("result")).put("callid", call.id));
			}
		} else if (p.lord == 5 && p.time == 3) {
			answer(p);
		} else if (p.lord == 5 && p.time == 2) {
			Call call = call(p.body);
			if (call != null) {
				end(call);
				SignalServer.Client other = call.caller == from ? call.callee : call.caller;
				other.send(5, 2, signal.nextSerial(), new JSONObject().put("callid", call.id).put("reason", p.body.optInt("reason")));
			}
		} else if (p.lord == 2 && p.time == 1) {
			Accounts.Account a = signal.accounts().find(p.body.optString("phone"));
			boolean online = a != null && signal.client(a.uid) != null;
			from.send(SignalServer.REPLY | 2, 1, p.serial, new JSONObject().put("status", online ? 1 : 0));
		} else {
			return false;
		}
		return true;
	}

	private synchronized Call call(JSONObject body) {
		return body == null ? null : calls.get(body.optString("callid"));
	}

	private synchronized void end(Call call) {
		calls.remove(call.id);
	}

	private void request(SignalServer.Client from, SignalServer.Packet p) throws JSONException {
		String id = p.body.optString("callid");
		Accounts.Account a = signal.accounts().find(p.body.optString("to"));
		SignalServer.Client callee = a == null ? null : signal.client(a.uid);
		if (callee == null) {
			// 22: the number has no account, 23: its account is offline
			from.send(SignalServer.REPLY | 5, 1, p.serial, new JSONObject().put("result", a == null ? 22 : 23).put("callid", id));
			return;
		}
		if (busy(callee)) {
			from.send(SignalServer.REPLY | 5, 1, p.serial, new JSONObject().put("result", 18).put("callid", id));
			return;
		}
		Call call = new Call();
		call.id = id;
		call.caller = from;
		call.callee = callee;
		call.callerSerial = p.serial;
		synchronized (this) {
			calls.put(id, call);
		}
		JSONObject offer = p.body.optJSONObject("sdp");
		callee.send(5, 1, signal.nextSerial(), new JSONObject().put("callid", id).put("from", from.account.phone)
				.put("sdp", new JSONObject().put("c", RELAY).put("m", offer == null ? new JSONArray() : offer.optJSONArray("m"))));
	}

	private void answer(SignalServer.Packet p) throws JSONException {
		Call call = call(p.body);
		if (call == null) {
			return;
		}
		if (p.body.has("result") && p.body.optInt("result") != 0) {
			end(call);
			call.caller.send(SignalServer.REPLY | 5, 1, call.callerSerial,
					new JSONObject().put("result", p.body.optInt("result")).put("callid", call.id));
			return;
		}
		int pt = 105;
		JSONObject sdp = p.body.optJSONObject("sdp");
		if (sdp != null && sdp.optJSONArray("m") != null && sdp.optJSONArray("m").length() > 0) {
			pt = sdp.optJSONArray("m").getJSONObject(0).optInt("pt", 105);
		}
		call.caller.send(SignalServer.REPLY | 5, 1, call.callerSerial,
				new JSONObject().put("result", 0).put("callid", call.id).put("sdp", sdp(pt, RELAY_PORT_CALLER)));
		call.callee.send(SignalServer.REPLY | 5, 3, p.serial,
				new JSONObject().put("result", 0).put("callid", call.id).put("sdp", sdp(pt, RELAY_PORT_CALLEE)));
	}
}
