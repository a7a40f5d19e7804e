package com.gl.softphone;

/**
 * RTP settings, read and written by the native getConfig/setConfig.
 */
public class RtpConfig {
	public boolean uiAutoPayload;
	public boolean uiFixLowPayload;
	public int uiRTPTimeout;
}
