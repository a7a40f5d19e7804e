package com.gl.softphone;

import com.belnotec.tools.RC4;

/**
 * Encrypts the passwords that the HTTP API takes: RC4 under the app's key, as hex.
 */
public class HttpEncrypt {
	private static HttpEncrypt self;

	public static synchronized HttpEncrypt getInstance() {
		if (self == null) {
			self = new HttpEncrypt();
		}
		return self;
	}

	public String pub_Rc4Encrypt(String text) {
		return RC4.toHex(RC4.encry_RC4_byte(text));
	}
}
