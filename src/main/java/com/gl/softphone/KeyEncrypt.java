package com.gl.softphone;

import com.belnotec.tools.MD5;

/**
 * Signs request values with a keyed MD5: the hex digest of the text followed by the app's key.
 */
public class KeyEncrypt {
	private static final String KEY = "belnotec.sign.key";
	private static KeyEncrypt self;

	public static synchronized KeyEncrypt getInstance() {
		if (self == null) {
			self = new KeyEncrypt();
		}
		return self;
	}

	public String pub_Md5Encrypt(String text) {
		return MD5.getMD5Str(text + KEY);
	}
}
