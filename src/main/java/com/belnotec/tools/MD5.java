package com.belnotec.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, of a text (UTF-8) or of a file's bytes.
 */
public class MD5 {

	private static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getMD5Str(String text) {
		MessageDigest md = digest();
		try {
			md.update(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			md.update(text.getBytes());
		}
		return RC4.toHex(md.digest());
	}

	/** The file's digest, or null when it cannot be read. */
	public static String getMD5(File file) {
		MessageDigest md = digest();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			return RC4.toHex(md.digest());
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
	}
}
