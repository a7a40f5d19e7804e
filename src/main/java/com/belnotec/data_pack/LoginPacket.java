/*
 * Login packet without a call id whose JSON carries the stored ssid and a network mode number.
 */
package com.belnotec.data_pack;

import com.belnotec.MainApplocation;
import com.belnotec.modles.UserData;
import com.belnotec.util.CpuUtil;
import com.belnotec.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPacket extends DataPack {

	public LoginPacket() {
		super(false);
	}

	@Override
	public String toJSON() {
		int netmode;
		netmode = NetUtil.getSelfNetworkType(MainApplocation.getInstance()
				.getApplicationContext());

		// A network type of 3 is reported as 2, and CpuUtil.isCpuFreq returning true also forces 2
		// whatever the network.
		if (netmode == 3) {
			netmode = 2;
		}

		if (CpuUtil.isCpuFreq()) {
			netmode = 2;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("ssid", UserData.getInstance().getSsid());
			json.put("netmode", netmode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
