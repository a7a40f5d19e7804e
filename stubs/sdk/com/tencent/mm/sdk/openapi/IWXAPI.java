package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the messaging vendor's share API (a sharing service that is not rebuilt here): the
 * members that the app calls, answered from whether the vendor's app is on the phone.
 */
public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean registerApp(String appId);
}
