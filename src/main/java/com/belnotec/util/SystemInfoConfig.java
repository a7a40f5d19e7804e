/*
 * Keeps per-source profile data (display name, an integer type, avatar URL and avatar file path)
 * in one private SharedPreferences file, with each key built from the source string plus a fixed
 * suffix. downloadHead fetches an avatar on a new thread into a file named by getHeadFilePath, and
 * records the path and URL through the matching setters only when the download reports a nonzero
 * size. Channel pictures share the same file but use the tree id itself as the key.
 */
package com.belnotec.util;

import android.content.SharedPreferences;
import android.os.Environment;

import com.belnotec.MainApplocation;
import com.belnotec.tools.HttpTools;

/**
 * 第三方登录的信息配置
 */

public class SystemInfoConfig {
	public static SystemInfoConfig instance = null;

	/**
	 * Creates the single shared instance on the first call and returns that same object
	 * afterwards; the class holds no fields of its own, so all state lives in the preferences
	 * file.
	 */
	public static SystemInfoConfig getInstance() {
		if (instance == null) {
			instance = new SystemInfoConfig();
		}
		return instance;
	}

	/**
	 * 存储配置文件名称
	 */
	private static String SYSTEM_INFO_CONFIG_NAME = "system_info_config_name";

	/**
	 * 通过key值来设置/获取各渠道的用户名
	 * 
	 * @param from
	 *            渠道
	 * @param set
	 *            渠道昵称
	 */
	public void setFromName(String from, String set) {
		// Each accessor fetches the preferences from the application context again, so
		// MainApplocation must be initialised first; mode 0 is private mode, and commit writes
		// synchronously before returning.
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// The stored key is the source plus "_name", so source "a" is saved under "a_name".
		editor.putString(from + "_name", set);
		editor.commit();
	}

	public String getFromName(String from) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		// An unset source yields an empty string.
		return settings.getString(from + "_name", "");
	}

	/**
	 * 通过key值来设置/获取各渠道的性别类型
	 * 
	 * @param from
	 *            渠道
	 * @param set
	 *            性别类型
	 */
	public void setFromType(String from, int set) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(from + "_type", set);
		editor.commit();
	}

	public int getFromType(String from) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		// An unset source yields 0.
		return settings.getInt(from + "_type", 0);
	}

	/**
	 * 通过key值来设置/获取各渠道的头像地址
	 * 
	 * @param from
	 *            渠道
	 * @param set
	 *            头像地址
	 */
	public void setFromHeadURL(String from, String set) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(from + "_url", set);
		editor.commit();
	}

	public String getFromHeadURL(String from) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		return settings.getString(from + "_url", "");
	}

	public void setFromHeadPath(String from, String set) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(from + "_path", set);
		editor.commit();
	}

	public String getFromHeadPath(String from) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		return settings.getString(from + "_path", "");
	}

	/**
	 * 下载用户头像缓存到本地
	 * 
	 * @param url
	 */
	public void downloadHead(final String url, final String from) {
		if (url != null && url.length() > 0 && (url.contains("http://") || url.contains("https://"))) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A new random path is chosen for every call, so repeated downloads for one
					// source write separate files.
					String path = getHeadFilePath(from);
					int filesize = HttpTools.downloadfile(null, url, path, null, null);
					// URL and path are stored together only after a nonzero size, so a failed
					// download keeps the previously stored pair.
					if (filesize != 0) {
						setFromHeadPath(from, path);
						setFromHeadURL(from, url);
					}
				}
			}).start();
		}
	}

	/**
	 * 本地存储用户头像的路径
	 * 
	 * @return path 文件产生的路径
	 */
	public String getHeadFilePath(String from) {
		// Math.random() * 1000 rounded gives an integer from 0 to 1000.
		int sn = (int) Math.round(Math.random() * 1000);
		// With source "x" and sn 57 the file is "x57head.jpg", placed in an AboutBB folder on
		// external storage when mounted, else under the app's package directory in the data
		// directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath() + "/AboutBB/" + from + sn + "head.jpg";
			return path;
		} else {
			String path = Environment.getDataDirectory().getPath() + "/data/"
					+ MainApplocation.getInstance().getApplicationContext().getPackageName() + "/" + from + sn
					+ "head.jpg";
			return path;
		}
	}

	public void setChannelPic(String treeId, String url) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// The tree id is used as the key with no suffix, so it must not collide with the
		// source-based keys in the same file.
		editor.putString(treeId, url);
		editor.commit();
	}

	public String getChannelPic(String treeId) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		// An unknown tree id yields an empty string.
		return settings.getString(treeId, "");
	}

	public void removeChannelPic(String treeId) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext()
				.getSharedPreferences(SYSTEM_INFO_CONFIG_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(treeId);
		editor.commit();
	}
}
