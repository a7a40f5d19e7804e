package com.belnotec.util;

import java.io.UnsupportedEncodingException;

/**
 * The index letter of a name: its first Latin letter, or the pinyin initial of its first
 * Chinese character (found from the character's GB2312 code), or "#".
 */
public class ConverToPingying {
	private static ConverToPingying self;

	/** First GB2312 code of each pinyin initial A..Z (none start with I, U or V). */
	private static final int[] BOUNDS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCDDA,
			0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

	private boolean eng;

	public static synchronized ConverToPingying getInstance() {
		if (self == null) {
			self = new ConverToPingying();
		}
		return self;
	}

	/** Notes whether the name starts with a Latin letter. */
	public void isEng(String name) {
		eng = name != null && name.length() > 0 && isLatin(name.charAt(0));
	}

	private static boolean isLatin(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public String getAlpha(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char c = name.trim().charAt(0);
		if (isLatin(c)) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			byte[] gb = String.valueOf(c).getBytes("GB2312");
			if (gb.length == 2) {
				int code = ((gb[0] & 0xff) << 8) | (gb[1] & 0xff);
				for (int i = BOUNDS.length - 2; i >= 0; i--) {
					if (code >= BOUNDS[i] && code < BOUNDS[i + 1] && BOUNDS[i] != BOUNDS[i + 1]) {
						return String.valueOf((char) ('A' + i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "#";
	}
}
