package com.jalmetix.banner;

/**
 * State the banner SDK's pages share: exitFlag empty or "0" means they were left.
 */
public class SdkState {
	public static String exitFlag = "";
}
