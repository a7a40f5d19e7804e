/*
 * Holds an instant-messaging entry as label, service and user name; valueOf builds a new instance
 * from the JSON keys "lable", "service" and "userName".
 */
package com.belnotec.contact_net_sync;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantMessage {

	public String lable;
	public String service;
	public String userName;

	public InstantMessage() {
	}

	public InstantMessage(String lable, String service, String userName) {
		this.lable = lable;
		this.service = service;
		this.userName = userName;
	}

	/**
	 * The receiver is left unchanged; each missing key gives a null field, and a JSONException is
	 * printed and makes the method return null.
	 */
	public InstantMessage valueOf(JSONObject instantMessage) {
		InstantMessage im = null;
		try {
			im = new InstantMessage(instantMessage.has("lable") ? instantMessage
					.getString("lable") : null,
					instantMessage.has("service") ? instantMessage
							.getString("service") : null,
					instantMessage.has("userName") ? instantMessage
							.getString("userName") : null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return im;
	}

}
