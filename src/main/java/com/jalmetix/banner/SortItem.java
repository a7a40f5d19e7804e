package com.jalmetix.banner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category, or an interest group, with its code and name.
 */
public class SortItem extends ItemInfo {

	SortItem(JSONObject json) {
		super(json);
	}

	static List<SortItem> sorts(JSONArray array) {
		List<SortItem> items = new ArrayList<SortItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(new SortItem(array.optJSONObject(i)));
		}
		return items;
	}

	public String getCode() {
		return json.optString("code");
	}
}
