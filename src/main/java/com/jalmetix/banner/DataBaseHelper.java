package com.jalmetix.banner;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Keeps each interest group's menus, the first menu's page and each menu's apps.
 */
public class DataBaseHelper extends LocalCache {

	public DataBaseHelper(Activity activity) {
		super(activity);
	}

	public void saveMenus(List menus, String interestId) {
		put("menus:" + interestId, ItemInfo.array(menus).toString());
	}

	public void savePageData(PageData data, String menuId) {
		try {
			put("page:" + menuId, data.toJson().toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The interest group's menus with the page of its first menu (order 0); empty when none was kept. */
	public PageData loadPageData(String interestId) {
		List<ItemInfo> menus = ItemInfo.list(getArray("menus:" + interestId));
		String first = "";
		for (ItemInfo menu : menus) {
			if (menu.getMenuOrderNo() == 0) {
				first = menu.getMenuId();
				break;
			}
		}
		String page = get("page:" + first);
		try {
			PageData data = PageData.from(page == null ? new JSONObject() : new JSONObject(page));
			data.setMenuList(menus);
			return data;
		} catch (JSONException e) {
			return new PageData();
		}
	}

	public void saveAppList(List<ItemInfo> apps, String menuId, String type) {
		put("apps:" + menuId + ":" + type, ItemInfo.array(apps).toString());
	}

	List<ItemInfo> loadAppList(String menuId, String type) {
		return ItemInfo.list(getArray("apps:" + menuId + ":" + type));
	}
}
