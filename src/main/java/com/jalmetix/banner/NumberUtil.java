package com.jalmetix.banner;

/**
 * Number checks for the codes and sizes the server sends as text.
 */
public class NumberUtil {
	public static boolean isNumber(String text) {
		return text != null && text.matches("-?\\d+");
	}
}
