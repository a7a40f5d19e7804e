/*
 * Response to a call, created with no call id, so the callid key is left out unless setCallID has
 * been called before toJSON.
 */
package com.belnotec.data_pack;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCallPacket extends DataPack {

	public int result;

	public ResponseCallPacket() {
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
			json.put("callid", getCallID());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

}
