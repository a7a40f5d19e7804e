/*
 * One media line of an SDP, holding payload type, media type and port; toJSON writes it as JSON
 * and the string constructor parses it back.
 */
package com.belnotec.data_pack;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSdp {

	private int pt;
	private String type;
	private int port;

	public MediaSdp() {

	}

	/**
	 * Only the keys present are applied, so the rest stay 0 or null. pt is read as a string and
	 * parsed to int, and a JSONException is printed and leaves a partly filled object.
	 */
	public MediaSdp(String str) {
		try {
			JSONObject objectMs = new JSONObject(str);
			if (objectMs.has("pt"))
				setPt(Integer.parseInt(objectMs.getString("pt")));
			if (objectMs.has("type"))
				setType(objectMs.getString("type"));
			if (objectMs.has("port"))
				setPort(objectMs.getInt("port"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getPt() {
		return pt;
	}

	public void setPt(int pt) {
		this.pt = pt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("pt", getPt());
			json.put("type", getType());
			json.put("port", getPort());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
