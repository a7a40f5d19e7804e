package com.jalmetix.banner;

/**
 * The banner SDK's fixed values. Callers fetch the instance before each constant they use.
 */
public class AdConstants {
	/** The banner server the SDK asks for its pages. */
	public static final String API_URL = "http://jzad.banner.example/jzad/";

	private static final AdConstants INSTANCE = new AdConstants();

	public static AdConstants getInstance() {
		return INSTANCE;
	}
}
