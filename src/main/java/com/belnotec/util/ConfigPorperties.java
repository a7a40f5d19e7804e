/*
 * Loads app settings from the assets file config.properties into one shared instance, using a
 * built-in default for each missing key, and adds the installed version name and code from the
 * package manager. Loading the file also turns CustomLog.SHOW_LOG on or off. The getters return
 * only what the constructor read, and the two setters change in-memory values only. The
 * guide-screen version the user last saw is kept separately in the private SharedPreferences file
 * PrefsFileAboutBB, and getURLAddress copies three of the loaded URLs into Resource's static
 * fields.
 */
package com.belnotec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.belnotec.MainApplocation;
import com.belnotec.modles.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigPorperties {
	private static ConfigPorperties cfp;
	private String inviete;
	private String versionforqq;
	private String partner;
	private String versionName;
	private String guideUiVersionCode;
	private int custom_index = 0;
	private String url;
	private String system_notice_module_test_url;
	private String contact_module_test_url;
	private String report_config_url;
	private String report_url;
	private int versionCode;
	private String report_invite;
	private String sign_url;
	private String info_url;
	private String phoneVersionCode;

	public static ConfigPorperties getInstance() {
		// Created on the first call with the application context, so it outlives any single
		// activity; later calls reuse the values read that first time.
		if (cfp == null) {
			cfp = new ConfigPorperties(MainApplocation.getInstance()
					.getApplicationContext());
		}
		return cfp;
	}

	public ConfigPorperties(Context mC) {
		Properties properties = new Properties();
		// Defaults are applied only after the file loads, so if config.properties cannot be opened
		// the IOException skips every assignment: all string fields stay null, and custom_index
		// and versionCode stay 0.
		try {
			InputStream inputStream = mC.getAssets().open("config.properties");
			properties.load(inputStream);
			if (inputStream != null) {
				inputStream.close();
			}
			inviete = properties.getProperty("inviete", "1");
			versionforqq = properties.getProperty("versionforqq", "no");
			partner = properties.getProperty("partner", "yx");
			// If the package lookup throws NameNotFoundException, every field assigned after this
			// line also stays null.
			versionName = mC.getPackageManager().getPackageInfo(
					mC.getPackageName(), 0).versionName;
			versionCode = mC.getPackageManager().getPackageInfo(
					mC.getPackageName(), 0).versionCode;
			phoneVersionCode = properties.getProperty("phoneVersionCode",
					"1.8.0");
			// A non-numeric custom_index value throws NumberFormatException, which is not caught
			// here and leaves the constructor.
			custom_index = Integer.parseInt(properties.getProperty(
					"custom_index", "0"));
			url = properties.getProperty("url", "http://im.service.example:8887/");
			system_notice_module_test_url = properties.getProperty(
					"system_notice_module_test_url", "http://m.service.example");
			contact_module_test_url = properties.getProperty(
					"contact_module_test_url",
					"http://commbook.contacts.example:9098/");
			guideUiVersionCode = properties.getProperty("guideUiVersionCode",
					"1.0");

			report_invite = properties.getProperty("report_invite",
					"http://www.service.example/api2/");

			report_config_url = properties.getProperty("report_config_url", "");
			report_url = properties.getProperty("report_url", "");
			// A missing key defaults to "0", so logging stays off unless show_log is present with
			// any other value, such as show_log=1.
			CustomLog.SHOW_LOG = !properties.getProperty("show_log", "0")
					.equals("0");
			sign_url = properties.getProperty("sign_url", "");
			info_url = properties.getProperty("info_url", "");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure; the fields already hold the needed strings, so the
			// table can be emptied.
			properties.clear();
		}
	}

	/**
	 * 保存新手引导界面的版本号
	 * 
	 * @param mContext
	 * @param versionName
	 */
	public void saveGuideUiVersionCode(Context mContext, String versionName) {
		// commit writes synchronously; getGuideUiVersionCode(Context) reads this same key back.
		SharedPreferences settings = mContext.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("guideVersionName", versionName);
		editor.commit();
	}

	/**
	 * Returns the version saved by saveGuideUiVersionCode, or "" before anything was saved; the
	 * no-argument overload instead returns the configured guideUiVersionCode, which defaults to
	 * "1.0".
	 */
	public String getGuideUiVersionCode(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		return settings.getString("guideVersionName", "");
	}

	public String getPhoneVersionCode() {
		return phoneVersionCode;
	}

	public String getReport_config_url() {
		return report_config_url;
	}

	public String getReport_url() {
		return report_url;
	}

	public String getInviete() {
		return inviete;
	}

	public String getVersionforqq() {
		return versionforqq;
	}

	public String getPartner() {
		return partner;
	}
	
	public String getVersionName() {
		return versionName;
	}

	public int getCustom_index() {
		return custom_index;
	}

	public void setCustom_index(int custom_index) {
		this.custom_index = custom_index;
	}

	public String getUrl() {
		return url;
	}

	public String getSystem_notice_module_test_url() {
		return system_notice_module_test_url;
	}

	public String getContact_module_test_url() {
		return contact_module_test_url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getGuideUiVersionCode() {
		return guideUiVersionCode;
	}

	public String getReport_invite() {
		return report_invite;
	}

	public void setReport_invite(String report_invite) {
		this.report_invite = report_invite;
	}

	public String getSign_url() {
		return sign_url;
	}

	public String getInfo_url() {
		return info_url;
	}

	/**
	 * Reads through getInstance rather than this, so it always copies the shared instance's URLs
	 * into Resource, whichever instance it is called on.
	 */
	public void getURLAddress() {
		Resource.URL = ConfigPorperties.getInstance().getUrl();
		Resource.SYSTEM_NOTICE_MODULE_TEST_URL = ConfigPorperties.getInstance()
				.getSystem_notice_module_test_url();
		Resource.CONTACT_MODULE_TEST_URL = ConfigPorperties.getInstance()
				.getContact_module_test_url();
	}
}
