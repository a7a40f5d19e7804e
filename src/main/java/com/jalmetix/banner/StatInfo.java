package com.jalmetix.banner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics record for the server: what was shown or done, on which page and menu.
 */
public class StatInfo {
	final JSONObject json = new JSONObject();

	private void put(String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setAction(String action) {
		put("action", action);
	}

	public void setIds(String ids) {
		put("ids", ids);
	}

	public void setInterestId(String interestId) {
		put("interestid", interestId);
	}

	public void setMenuId(String menuId) {
		put("menuid", menuId);
	}

	public void setPageId(String pageId) {
		put("pageid", pageId);
	}

	public void setType(String type) {
		put("type", type);
	}
}
