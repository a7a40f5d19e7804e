/*
 * Packet answering an incoming call, carrying a generated call id plus either an SDP offer or a
 * numeric result. Callers choose the mode with SetAnswerPhone, then call SetSdp or setResult
 * before toJSON.
 */
package com.belnotec.data_pack;

import com.belnotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerCallPacket extends DataPack {

	public AnswerCallPacket() {
		super(true);

	}

	private Sdp sdp = null;
	private boolean isAnswerPhone = true;
	private int result = 0;

	public void setResult(int result) {
		this.result = result;

	}

	public void SetAnswerPhone(boolean isAnswerPhone) {
		this.isAnswerPhone = isAnswerPhone;
	}

	/**
	 * Starts rtpp probing on a background thread, so the SDP may lack rtpplist if it is serialized
	 * too soon; it adds one audio media entry with the given payload type and port 0.
	 */
	public void SetSdp(int AUDIO_CODE) {
		sdp = new Sdp();
		sdp.SetPingRtpp(true, true);
		sdp.setC(Util.getIPAddress(true));

		MediaSdp ms = new MediaSdp();
		ms.setType("a");
		ms.setPt(AUDIO_CODE);
		ms.setPort(0);
		sdp.addMediaSdp(ms);

	}

	@Override
	public String toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("callid", getCallID());
			// In answer mode sdp is sent only when SetSdp was called; the other mode sends result
			// instead.
			if (isAnswerPhone) {
				if (sdp != null)
					json.put("sdp", sdp.toJSON());
			} else {
				json.put("result", result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

}
