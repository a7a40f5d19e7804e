package replacement.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bank-card plug-in's card service, a billing service that is not rebuilt: it
 * keeps each user's bound cards (the default first) and carries out set-default and unbind;
 * nothing is paid. WebServer serves it under /card/ (list, unbind, setdefault).
 */
public class CardService {
	private final Map<String, List<JSONObject>> cards = new HashMap<String, List<JSONObject>>();
	private int binds = 0;

	/** Binds a card to the user, as the bank's binding pages would; the first card is the default. */
	public synchronized void bind(String user, String pan, String bank, String type) throws JSONException {
		List<JSONObject> list = list(user);
		list.add(new JSONObject().put("bindId", "B" + (++binds)).put("pan", pan).put("panBank", bank)
				.put("panType", type).put("isDefault", list.isEmpty() ? "1" : "0"));
	}

	/** The user's cards, default first. */
	public synchronized List<JSONObject> list(String user) {
		List<JSONObject> list = cards.get(user);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			cards.put(user, list);
		}
		return list;
	}

	synchronized JSONObject answer(String request, Map<String, String> p) throws JSONException {
		List<JSONObject> list = list(p.get("user"));
		if ("list".equals(request)) {
			return new JSONObject().put("result", 0).put("cards", new JSONArray(list));
		}
		JSONObject card = null;
		for (JSONObject c : list) {
			if (c.getString("bindId").equals(p.get("bindId"))) {
				card = c;
			}
		}
		if (card == null || !("unbind".equals(request) || "setdefault".equals(request))) {
			return new JSONObject().put("result", 1);
		}
		list.remove(card);
		if ("setdefault".equals(request)) {
			for (JSONObject c : list) {
				c.put("isDefault", "0");
			}
			list.add(0, card.put("isDefault", "1"));
		}
		return new JSONObject().put("result", 0);
	}

	synchronized void clear() {
		cards.clear();
	}
}
