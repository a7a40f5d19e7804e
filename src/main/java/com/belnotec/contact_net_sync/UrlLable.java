/*
 * Pairs a label with a URL, built directly or through valueOf from the keys "lable" and "url".
 */
package com.belnotec.contact_net_sync;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlLable {

	public String lable;
	public String url;

	public UrlLable() {
	}

	public UrlLable(String lable, String url) {
		this.lable = lable;
		this.url = url;
	}

	/**
	 * The receiver is not modified; a missing key gives null, and a JSONException gives a null
	 * result.
	 */
	public UrlLable valueOf(JSONObject website) {
		UrlLable urlLable = null;
		try {
			urlLable = new UrlLable(website.has("lable") ? website
					.getString("lable") : null,
					website.has("url") ? website.getString("url") : null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return urlLable;
	}
}
