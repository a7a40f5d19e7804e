/*
 * Packet that starts an outgoing call, sending a generated call id, the from and to strings and an
 * SDP offer as JSON. The SDP is built in the constructor, so the object is ready for toJSON once
 * from and to are set.
 */
package com.belnotec.data_pack;

import com.belnotec.DfineAction;
import com.belnotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CallRequestPacket extends DataPack {

	private String from;
	private String to;
	private Sdp sdp;

	public CallRequestPacket() {
		super(true);

		setSdp();
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * Probing runs synchronously here, so construction blocks until every rtpp host has been
	 * measured. Each DfineAction.AUDIO_CODE entry becomes one audio media line with port 0.
	 */
	public void setSdp() {
		sdp = new Sdp();
		sdp.SetPingRtpp(true, false);
		sdp.setC(Util.getIPAddress(true));

		for (int i = 0; i < DfineAction.AUDIO_CODE.length; i++) {
			MediaSdp ms = new MediaSdp();
			ms.setType("a");
			ms.setPt(DfineAction.AUDIO_CODE[i]);
			ms.setPort(0);
			sdp.addMediaSdp(ms);
		}
	}

	public Sdp getSdp() {
		return sdp;
	}

	@Override
	public String toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("callid", getCallID());
			json.put("from", getFrom());
			json.put("to", getTo());
			json.put("sdp", getSdp().toJSON());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
