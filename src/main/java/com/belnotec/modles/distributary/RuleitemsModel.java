package com.belnotec.modles.distributary;

import com.belnotec.util.BranceUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One condition of a branch item: the user's value named by rule, compared with value.
 */
public class RuleitemsModel implements Serializable {
	private String rule;
	private int value;
	private String compare;

	public static RuleitemsModel getJsonRuleitem(JSONObject json) {
		RuleitemsModel item = new RuleitemsModel();
		item.rule = json.optString("rule");
		item.value = Integer.parseInt(json.optString("value", "0"));
		item.compare = json.optString("compare");
		return item;
	}

	public boolean getRuleiItemResult(String targetid) {
		return BranceUtil.combineComputer(targetid, rule, value, compare);
	}
}
