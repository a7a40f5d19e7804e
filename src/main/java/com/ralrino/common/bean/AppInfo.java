/*
 * Holds an app's name, package and version, initialized empty rather than null.
 */
package com.ralrino.common.bean;

public class AppInfo {
	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode ;
	{
		appName = "";
		packageName = "";
		versionName = "";
		versionCode = 0;
	}
	
}
