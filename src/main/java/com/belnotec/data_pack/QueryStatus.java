/*
 * Packet without a call id whose JSON holds only the phone value; with org.json, putting a null
 * phone leaves the key out.
 */
package com.belnotec.data_pack;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStatus extends DataPack {

	private String phone;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	protected QueryStatus() {
		super(false);
	}

	@Override
	public String toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("phone", getPhone());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
