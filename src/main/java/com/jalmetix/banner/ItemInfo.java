package com.jalmetix.banner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a banner page as the server sends it: a menu, a banner or an app.
 */
public class ItemInfo {
	final JSONObject json;

	ItemInfo(JSONObject json) {
		this.json = json;
	}

	static List<ItemInfo> list(JSONArray array) {
		List<ItemInfo> items = new ArrayList<ItemInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(new ItemInfo(array.optJSONObject(i)));
		}
		return items;
	}

	static JSONArray array(List<? extends ItemInfo> items) {
		JSONArray array = new JSONArray();
		for (int i = 0; items != null && i < items.size(); i++) {
			array.put(items.get(i).json);
		}
		return array;
	}

	public String getId() {
		return json.optString("id");
	}

	public String getName() {
		return json.optString("name");
	}

	public String getItemType() {
		return json.optString("itemtype");
	}

	public String getLinkType() {
		return json.optString("linktype");
	}

	public String getCateCode() {
		return json.optString("catecode");
	}

	/** The address of its picture. */
	public String getIcon() {
		return json.optString("icon");
	}

	/** The address of an app's package file; a banner has none. */
	public String getDownUrl() {
		return json.optString("downurl");
	}

	public String getMenuId() {
		return json.optString("menuid");
	}

	public String getMenuName() {
		return json.optString("menuname");
	}

	public int getMenuOrderNo() {
		return json.optInt("menuorderno");
	}

	public String getMenuType() {
		return json.optString("menutype");
	}
}
