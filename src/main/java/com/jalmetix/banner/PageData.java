/*
 * Holds one page of the banner server: from reads it out of JSON, the getters and setters serve
 * the screens, toJson writes the page back as JSON, and clear empties its four lists in place.
 */
package com.jalmetix.banner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A page of the banner server: its menus, banners, recommendations and apps, with the result code.
 */
public class PageData {
	private String code;
	private String message;
	private String pageId;
	private String firstViewDataSize;
	private List menuList;
	private List bannerList;
	private List recommendList;
	private List appList;

	/** Reads a page as the server or the cache gives it. */
	static PageData from(JSONObject json) {
		PageData data = new PageData();
		// optString gives "" for a missing key, so the text fields are never null after from.
		data.code = json.optString("code");
		data.message = json.optString("message");
		data.pageId = json.optString("pageid");
		data.firstViewDataSize = json.optString("firstviewdatasize");
		// A missing array reaches ItemInfo.list as null and becomes an empty list, so all four
		// lists are non-null here.
		data.menuList = ItemInfo.list(json.optJSONArray("menus"));
		data.bannerList = ItemInfo.list(json.optJSONArray("banners"));
		data.recommendList = ItemInfo.list(json.optJSONArray("recommends"));
		data.appList = ItemInfo.list(json.optJSONArray("apps"));
		return data;
	}

	JSONObject toJson() throws JSONException {
		// code and message are not written, so a page read back from this JSON has both of them
		// empty.
		return new JSONObject().put("pageid", pageId).put("firstviewdatasize", firstViewDataSize)
				.put("menus", ItemInfo.array(menuList)).put("banners", ItemInfo.array(bannerList))
				.put("recommends", ItemInfo.array(recommendList)).put("apps", ItemInfo.array(appList));
	}

	public void clear() {
		// Clears the lists themselves, so any list taken earlier from the getters empties too; the
		// null check covers a list set to null.
		for (List list : new List[] { menuList, bannerList, recommendList, appList }) {
			if (list != null) {
				list.clear();
			}
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPageId() {
		return pageId;
	}

	public String getFirstViewDataSize() {
		return firstViewDataSize;
	}

	public List getMenuList() {
		return menuList;
	}

	void setMenuList(List menuList) {
		this.menuList = menuList;
	}

	public List getBannerList() {
		return bannerList;
	}

	public List getRecommendList() {
		return recommendList;
	}

	public List getAppList() {
		return appList;
	}

	public void setAppList(List appList) {
		this.appList = appList;
	}
}
