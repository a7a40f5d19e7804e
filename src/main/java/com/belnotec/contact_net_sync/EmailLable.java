/*
 * Pairs a label with an email address; valueOf builds a new instance from a JSON object without
 * touching the receiver's own fields.
 */
package com.belnotec.contact_net_sync;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLable {
	public String lable;
	public String email;

	public EmailLable() {
	}

	public EmailLable(String lable, String email) {
		this.lable = lable;
		this.email = email;
	}

	/**
	 * A missing key gives a null field; a JSONException is printed and null is returned.
	 */
	public EmailLable valueOf(JSONObject email) {
		EmailLable emailLable = null;
		try {
			emailLable = new EmailLable(email.has("lable") ? email
					.getString("lable") : null, email.has("email") ? email
					.getString("email") : null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return emailLable;
	}
}
