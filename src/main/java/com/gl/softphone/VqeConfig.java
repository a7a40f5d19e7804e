package com.gl.softphone;

/**
 * Voice quality settings (gain control, echo cancelling, noise suppression), read and written by
 * the native getConfig/setConfig.
 */
public class VqeConfig {
	public int Agc_enable;
	public int Agc_Rx_enable;
	public int Ec_enable;
	public int Ns_enable;
	public int Ns_Rx_enable;
}
