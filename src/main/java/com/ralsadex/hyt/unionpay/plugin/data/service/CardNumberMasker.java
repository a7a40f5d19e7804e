package com.ralsadex.hyt.unionpay.plugin.data.service;

/**
 * Hides a card number but its first and last four digits.
 */
public class CardNumberMasker {
	public static String mask(String pan) {
		if (pan == null || pan.length() <= 8) {
			return pan;
		}
		StringBuilder masked = new StringBuilder(pan.substring(0, 4));
		for (int i = 8; i < pan.length(); i++) {
			masked.append('*');
		}
		return masked.append(pan.substring(pan.length() - 4)).toString();
	}
}
