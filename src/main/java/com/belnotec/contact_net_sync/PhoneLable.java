/*
 * Pairs a label with a phone number, filled either directly or by valueOf from a JSON object with
 * keys "lable" and "phoneNumber".
 */
package com.belnotec.contact_net_sync;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLable {

	public String lable;
	public String phoneNumber;

	public PhoneLable() {
	}

	public PhoneLable(String lable, String phoneNumber) {
		this.lable = lable;
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Returns a new object, not this one; missing keys become null, and a JSONException gives null
	 * after its stack trace is printed.
	 */
	public PhoneLable valueOf(JSONObject phone) {
		PhoneLable phoneLable = null;
		try {
			phoneLable = new PhoneLable(phone.has("lable") ? phone
					.getString("lable") : null,
					phone.has("phoneNumber") ? phone.getString("phoneNumber")
							: null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return phoneLable;
	}
}
