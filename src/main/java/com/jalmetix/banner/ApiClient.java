package com.jalmetix.banner;

import android.app.Activity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the banner server for pages, menus, interest groups, categories and app lists; each answer
 * is JSON with a result code, "100" for success.
 */
public class ApiClient implements AdApi {

	/** Sends a request to the server and reads its JSON answer; body null makes it a GET. */
	JSONObject post(String path, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AdConstants.API_URL + path).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(connection.getInputStream(), bytes);
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (Exception e) {
			// no answer: the callers treat a missing page as a failed request
			return null;
		}
	}

	/** Downloads the file at this address (a picture, an app's package); false when it could not be had. */
	static boolean save(String url, File file) {
		try {
			file.getParentFile().mkdirs();
			File part = new File(file.getPath() + ".part");
			copy(new URL(url).openStream(), new FileOutputStream(part));
			return part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}

	private static String encode(String value) throws Exception {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	@Override
	public PageData getInterestData(Activity activity, String interestId) throws Exception {
		return page(post("page?interestid=" + encode(interestId), null));
	}

	/** The banners and apps of one menu. */
	PageData getMenuApps(String menuId) throws Exception {
		return page(post("menu?menuid=" + encode(menuId), null));
	}

	/** The apps found for a word, or in one category, ten to a page from page 1. */
	PageData searchApps(String keyword, String cateCode, int page) throws Exception {
		return page(post("apps?keyword=" + encode(keyword) + "&catecode=" + encode(cateCode) + "&page=" + page, null));
	}

	public ResultData fetchInterests(Activity activity) {
		return result(post("interests", null));
	}

	public ResultData fetchSortList(Activity activity, String sourceId) throws Exception {
		return result(post("sorts?sourceid=" + encode(sourceId), null));
	}

	private static PageData page(JSONObject answer) {
		return answer == null ? null : PageData.from(answer);
	}

	private ResultData result(JSONObject answer) {
		if (answer == null) {
			return null;
		}
		ResultData data = new ResultData();
		data.setCode(answer.optString("code"));
		data.setMessage(answer.optString("message"));
		data.setItems(SortItem.sorts(answer.optJSONArray("items")));
		return data;
	}
}
