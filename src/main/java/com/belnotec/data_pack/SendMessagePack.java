package com.belnotec.data_pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat message sent to another user; id is the message's row in the local database. A picture
 * or recording goes as the address it was uploaded to, a recording with its length in seconds.
 */
public class SendMessagePack extends DataPack {

	private String to;
	private String msg;
	private int id;
	private int extra_mime;
	private long duration;

	public SendMessagePack() {
		super(false);
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setExtra_mime(int extra_mime) {
		this.extra_mime = extra_mime;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public String toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("to", to);
			json.put("msg", msg);
			json.put("type", extra_mime);
			if (duration > 0) {
				json.put("duration", duration);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
