/*
 * Packet ending a call: the constructor generates a call id, and toJSON sends that id with the
 * reason code from setReason, which defaults to 0.
 */
package com.belnotec.data_pack;

import org.json.JSONException;
import org.json.JSONObject;

public class CallEndPacket extends DataPack {

	private int reason;

	public CallEndPacket() {
		super(true);
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	@Override
	public String toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("callid", getCallID());
			json.put("reason", getReason());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

}
