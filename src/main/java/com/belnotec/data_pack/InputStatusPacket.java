/*
 * Typing-status packet. The setters fill from, to and type, and toJSON writes them as one JSON
 * object; type stays 0 until it is set.
 */
package com.belnotec.data_pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the chat partner that this user is typing (or has stopped).
 */
public class InputStatusPacket extends DataPack {

	private String from;
	private String to;
	private int type;

	public InputStatusPacket() {
		super(false);
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toJSON() {
		JSONObject json = new JSONObject();
		try {
			// A null from or to removes the key, as org.json's put does with null.
			json.put("from", from);
			json.put("to", to);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
