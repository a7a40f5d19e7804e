/*
 * RC4 cipher: the same keystream function both encrypts UTF-8 text and decrypts bytes back to
 * text, plus a hex formatter.
 */
package com.belnotec.tools;

import java.io.UnsupportedEncodingException;

/**
 * RC4 stream cipher under the app's key: encrypts the signalling bodies and the passwords sent
 * to the HTTP API.
 */
public class RC4 {
	private static final byte[] KEY = "belnotec.rc4.key".getBytes();

	/**
	 * Because RC4 XORs the data with a keystream, running the result through crypt again gives
	 * back the input.
	 */
	private static byte[] crypt(byte[] data) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		// Key scheduling: the key bytes repeat through i % KEY.length to mix all 256 entries.
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (KEY[i % KEY.length] & 0xff)) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		byte[] out = new byte[data.length];
		// Each step swaps two entries and XORs one data byte with the chosen entry, so the output
		// has the input's length.
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	/**
	 * Null text gives null rather than throwing.
	 */
	public static byte[] encry_RC4_byte(String text) {
		if (text == null) {
			return null;
		}
		try {
			return crypt(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String decry_RC4(byte[] data) throws UnsupportedEncodingException {
		return new String(crypt(data), "UTF-8");
	}

	/**
	 * Each byte becomes two lower-case hex digits, so 0x0a gives "0a" and the output is twice the
	 * input length.
	 */
	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
