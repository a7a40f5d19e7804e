package com.belnotec.tools;

import android.content.Context;
import android.os.Environment;

import com.belnotec.MainApplocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Files the app keeps on external storage under AboutBB/ (logs, downloaded data), and the saved
 * login, which stays in the app's own files folder.
 */
public class FileWRHelper {
	static final String LOGIN_INFO = "loginfo";

	public static boolean getExtState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	static File dir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "AboutBB");
		dir.mkdirs();
		return dir;
	}

	/** Appends text to the named file under AboutBB/. */
	public static void writeText(String name, String text) {
		if (!getExtState()) {
			return;
		}
		FileWriter w = null;
		try {
			w = new FileWriter(new File(dir(), name), true);
			w.write(text);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (w != null) {
				try {
					w.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Replaces the named file (a path such as "/calljson.txt") in the app's files folder. */
	public static void writeFile(Context context, String text, String name) {
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Saves the account and password of the last login ("" for both forgets them), where other apps cannot read them. */
	public static void setLoginfoToSDCard(String account, String password) {
		if (!getExtState()) {
			return;
		}
		try {
			FileWriter w = new FileWriter(new File(MainApplocation.getInstance().getFilesDir(), LOGIN_INFO), false);
			w.write(account + "\n" + password + "\n");
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The account and password saved at the last login, or null when none is saved. */
	public static String[] getLoginfoToSDCard() {
		File file = new File(MainApplocation.getInstance().getFilesDir(), LOGIN_INFO);
		if (!getExtState() || !file.exists()) {
			return null;
		}
		try {
			BufferedReader r = new BufferedReader(new FileReader(file));
			String account = r.readLine();
			String password = r.readLine();
			r.close();
			return new String[] { account, password };
		} catch (IOException e) {
			return null;
		}
	}
}
