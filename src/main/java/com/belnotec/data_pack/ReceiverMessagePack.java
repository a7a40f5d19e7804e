/*
 * Received-message record. setJson copies one pushed item's fields, the getters hand them to the
 * rest of the app, and toJSON writes back only the sender, text, time and type.
 */
package com.belnotec.data_pack;

import com.belnotec.DfineAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One received message: an item of a pushed message list, or one the app makes itself.
 */
public class ReceiverMessagePack extends DataPack {

	private String from;
	private String msg;
	private long time;
	private int type;
	private String fromname = "";
	private String fromhead = "";
	private String actions = "";
	private int directjump;
	private boolean haveFlag;
	private long duration;

	public ReceiverMessagePack() {
		super(false);
	}

	/** Takes the fields of one item of a message list. */
	public void setJson(JSONObject json) {
		// The opt readers never throw. A missing key gives an empty string or 0, so a partial item
		// still loads.
		from = json.optString(DfineAction.FROM);
		msg = json.optString(DfineAction.MSG);
		time = json.optLong(DfineAction.TIME);
		type = json.optInt(DfineAction.TYPE);
		fromname = json.optString(DfineAction.FROM_NAME);
		fromhead = json.optString(DfineAction.FROM_HEAD);
		actions = json.optString(DfineAction.ACTIONS);
		directjump = json.optInt(DfineAction.DIRECT_JUMP);
		// Any non-zero flag counts as set; for example, 2 gives true.
		haveFlag = json.optInt(DfineAction.FLAG) != 0;
		// Read under the literal key "duration", the same key SendMessagePack writes for a
		// recording's length.
		duration = json.optLong("duration");
	}

	/** A voice message's length in seconds. */
	public long getDuration() {
		return duration;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFromname() {
		return fromname;
	}

	public String getFromhead() {
		return fromhead;
	}

	public String getActions() {
		return actions;
	}

	public int getDirectjump() {
		return directjump;
	}

	public boolean getHaveFlag() {
		return haveFlag;
	}

	@Override
	public String toJSON() {
		// Name, head, actions, jump, flag and duration are not written, so setJson on this text
		// would give their defaults.
		JSONObject json = new JSONObject();
		try {
			json.put(DfineAction.FROM, from);
			json.put(DfineAction.MSG, msg);
			json.put(DfineAction.TIME, time);
			json.put(DfineAction.TYPE, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
