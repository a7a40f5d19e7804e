package com.jalmetix.banner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category, or an interest group, with its code and name.
 */
public class SortItem {
	final JSONObject json;

	SortItem(JSONObject json) {
		this.json = json;
	}

	static List<SortItem> list(JSONArray array) {
		List<SortItem> items = new ArrayList<SortItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(new SortItem(array.optJSONObject(i)));
		}
		return items;
	}

	static JSONArray array(List<SortItem> items) {
		JSONArray array = new JSONArray();
		for (int i = 0; items != null && i < items.size(); i++) {
			array.put(items.get(i).json);
		}
		return array;
	}

	public String getCode() {
		return json.optString("code");
	}

	public String getName() {
		return json.optString("name");
	}
}
