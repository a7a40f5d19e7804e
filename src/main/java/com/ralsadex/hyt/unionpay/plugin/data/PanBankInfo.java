package com.ralsadex.hyt.unionpay.plugin.data;

import org.json.JSONObject;

/**
 * One bound bank card as the card service lists it: its bind id (null until the card is bound),
 * number, bank, type ("01" credit, else debit) and whether it is the default ("1").
 */
public class PanBankInfo {
	private final String bindId;
	private final String pan;
	private final String panBank;
	private final String panType;
	private String isDefault;

	public PanBankInfo(JSONObject json) {
		bindId = json.isNull("bindId") ? null : json.optString("bindId");
		pan = json.optString("pan");
		panBank = json.optString("panBank");
		panType = json.optString("panType");
		isDefault = json.optString("isDefault", "0");
	}

	public String getBindId() {
		return bindId;
	}

	public String getPan() {
		return pan;
	}

	public String getPanBank() {
		return panBank;
	}

	public String getPanType() {
		return panType;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
