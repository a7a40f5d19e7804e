package com.belnotec.modles.distributary;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The text a branch shows: its id (the key in the rule's ruletxt), the prompt and the button.
 */
public class RuletxtModel implements Serializable {
	public String ruletextId;
	public String jump;
	public String btnText;

	public static RuletxtModel getJsonRuletxtItem(JSONObject json) {
		RuletxtModel item = new RuletxtModel();
		if (json.has("jump")) {
			item.jump = json.optString("jump");
		}
		if (json.has("btntext")) {
			item.btnText = json.optString("btntext");
		}
		return item;
	}

	/** The text with this id, or null when the list has none. */
	public static RuletxtModel getRletxtItem(String id, ArrayList<RuletxtModel> list) {
		if (list != null && id != null) {
			for (RuletxtModel item : list) {
				if (id.equals(item.ruletextId)) {
					return item;
				}
			}
		}
		return null;
	}
}
