package com.gl.softphone;

/**
 * Call engine settings, read and written by the native getConfig/setConfig.
 */
public class TgoConfig {
	public int ucPhoneProtocol;
	public int ucEmodelEnable;
	public int ucRealTimeType;
	public int ucVideoEnable;
}
