/*
 * Wraps one server packet whose body is kept as raw JSON text in jsonBody. Every getter parses
 * that text again and reads one key, so nothing is cached, and a null or malformed body just
 * yields the getters' defaults. HandleResponseResult splits the inherited lordFunction into reply
 * bits and a six-bit function number. Together with timeFunction, that picks one method of the
 * connection's CallMessageListener. A message list given through setMsgList wins over the one in
 * the body.
 */
package com.belnotec.data_pack;

import com.belnotec.DfineAction;
import com.belnotec.privates.CallMessageListener;
import com.belnotec.privates.TcpConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A packet from the signalling server: a reply to one of the client's requests (lordFunction
 * with the 0xC0 bits set) or a push. HandleResponseResult hands it to the connection's listener.
 */
public class ResponseResult extends DataPack {

	/**
	 * Set by whoever builds the packet; toJSON returns it unchanged.
	 */
	public String jsonBody;
	private String msgList;

	public ResponseResult() {
		super(false);
	}

	private JSONObject json() {
		try {
			// A fresh parse on each call means the getters see any later change to jsonBody.
			return jsonBody == null ? new JSONObject() : new JSONObject(jsonBody);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public int getResult() {
		// Gives -1 when the key is missing, while the other number getters give 0, so a missing
		// result can be told apart from 0.
		return json().optInt(DfineAction.RESULT, -1);
	}

	public int getReason() {
		return json().optInt(DfineAction.REASON);
	}

	public String getRedirect() {
		return json().optString(DfineAction.REDIRECT);
	}

	public String getCallid() {
		return json().optString(DfineAction.CALLID);
	}

	public String getFrom() {
		return json().optString(DfineAction.FROM);
	}

	public int getType() {
		return json().optInt(DfineAction.TYPE);
	}

	public int getStatus() {
		return json().optInt(DfineAction.STATUS);
	}

	public int getMasterBusiness() {
		return json().optInt(DfineAction.MASTER_BUSINESS);
	}

	public int getSlaveBusiness() {
		return json().optInt(DfineAction.SLAVE_BUSINESS);
	}

	/** The media description, or null when the packet has none. */
	public Sdp getSdp() {
		JSONObject json = json();
		return json.has(DfineAction.SDP) ? new Sdp(json.optString(DfineAction.SDP)) : null;
	}

	/** The pushed messages as a JSON array text; "" when there are none. */
	public String getMsgList() {
		// The set value wins even when it is empty; the body is read only while msgList is null.
		return msgList != null ? msgList : json().optString(DfineAction.MSG_LIST);
	}

	public void setMsgList(String msgList) {
		this.msgList = msgList;
	}

	@Override
	public String toJSON() {
		return jsonBody;
	}

	/** Hands the packet to the listener method for its function pair. */
	public void HandleResponseResult(TcpConnection connection) {
		CallMessageListener listener = connection.getCallMessageListener();
		// Without a listener the packet is dropped.
		if (listener == null) {
			return;
		}
		// Example: 0xC5 & 0xC0 is 0xC0, so the packet is a reply, and 0xC5 & 0x3f is 5, the
		// function number. 0x05 would be the same function pushed by the server.
		boolean reply = (lordFunction & 0xC0) != 0;
		// Function and time pairs not matched below are dropped without any call.
		switch (lordFunction & 0x3f) {
		case DfineAction.LORD_FUNECTGION_ZERO:
			if (reply && timeFunction == DfineAction.TIME_FUNECTGION_ONE) {
				listener.handleLoginResponse(this);
			} else if (timeFunction == DfineAction.TIME_FUNECTGION_FOUR) {
				if (reply) {
					listener.logoutCloseConnection();
				} else {
					listener.compulsiveCloseConnection();
				}
			}
			break;
		case DfineAction.LORD_FUNECTGION_ONE:
			if (reply && timeFunction == DfineAction.TIME_FUNECTGION_ONE) {
				listener.sendMessageResponse(this);
			} else if (!reply && timeFunction == DfineAction.TIME_FUNECTGION_TWO) {
				listener.receiverMessageResponse(this);
			} else if (!reply && timeFunction == DfineAction.TIME_FUNECTGION_THREE) {
				listener.receiverInputStatus(this);
			}
			break;
		case DfineAction.LORD_FUNECTGION_TWO:
			if (reply && timeFunction == DfineAction.TIME_FUNECTGION_ONE) {
				listener.queryStatus(this);
			}
			break;
		case DfineAction.LORD_FUNECTGION_FIVE:
			if (timeFunction == DfineAction.TIME_FUNECTGION_ONE) {
				if (reply) {
					listener.handleCallOutResponse(this);
				} else {
					listener.handleCallInResponse(this);
				}
			} else if (timeFunction == DfineAction.TIME_FUNECTGION_TWO) {
				listener.endCallResponse(this);
			} else if (timeFunction == DfineAction.TIME_FUNECTGION_THREE) {
				listener.handleAnswerCallResponse(this);
			}
			break;
		case DfineAction.LORD_FUNECTGION_SERVEN:
			// Every packet of this function goes here, whatever its time function or reply bits.
			listener.statusServerNotice(this);
			break;
		}
	}
}
