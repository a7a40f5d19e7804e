package com.belnotec.data_pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's acknowledgement of a pushed message list.
 */
public class ResponseReceiverMessagePack extends DataPack {

	private int result;

	public ResponseReceiverMessagePack() {
		super(false);
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
