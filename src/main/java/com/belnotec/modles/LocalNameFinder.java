package com.belnotec.modles;

import android.app.Activity;

import com.belnotec.MainApplocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Finds where a phone number belongs from the number-location file (loc.dat) that the main
 * screen downloads. Each line of the file is "prefix,areacode,place": the prefix is the first
 * seven digits of a mobile number or a fixed-line area code such as 010.
 */
public class LocalNameFinder {
	public static LocalNameFinder self;

	private final HashMap<String, String[]> entries = new HashMap<String, String[]>();
	private long loadedModified = -1;

	public static synchronized LocalNameFinder getInstance() {
		if (self == null) {
			self = new LocalNameFinder();
		}
		return self;
	}

	public String getLocFilePath() {
		return MainApplocation.getInstance().getFilesDir().getAbsolutePath() + "/loc.dat";
	}

	private synchronized void load() {
		File file = new File(getLocFilePath());
		if (file.lastModified() == loadedModified) {
			return;
		}
		entries.clear();
		loadedModified = file.lastModified();
		if (!file.exists()) {
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] parts = line.trim().split(",");
				if (parts.length == 3) {
					entries.put(parts[0], new String[] { parts[1], parts[2] });
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** [areacode, place] of the number, or null when the file does not know it. */
	private String[] lookup(String phone) {
		if (phone == null) {
			return null;
		}
		String digits = phone.replaceAll("[^0-9]", "");
		if (digits.startsWith("0086")) {
			digits = digits.substring(4);
		} else if (digits.startsWith("86") && digits.length() == 13) {
			digits = digits.substring(2);
		}
		load();
		synchronized (this) {
			if (digits.startsWith("1") && digits.length() >= 7) {
				return entries.get(digits.substring(0, 7));
			}
			if (digits.startsWith("0")) {
				for (int len = 3; len <= 4 && len <= digits.length(); len++) {
					String[] found = entries.get(digits.substring(0, len));
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The place the number belongs to, or with areaCode its area code without the leading 0;
	 * "" when unknown.
	 */
	public String findLocalName(String phone, boolean areaCode) {
		String[] found = lookup(phone);
		if (found == null) {
			return "";
		}
		return areaCode ? found[0].replaceFirst("^0", "") : found[1];
	}

	/** The place of a number being dialled (at least its first seven digits); "" when unknown. */
	public String findLocalNameSearch(String phone, Activity activity) {
		return findLocalName(phone, false);
	}
}
