/*
 * Wraps android.util.Log and drops every message when SHOW_LOG is false or the message is null;
 * overloads without a tag log under LOGTAG.
 */
package com.belnotec.util;

import android.util.Log;

public class CustomLog {

	public static final String LOGTAG = "邦邦掌柜";
	/**
	 * Starts true, but the ConfigPorperties constructor overwrites it from the show_log property,
	 * so only messages logged before the config loads follow this default.
	 */
	public static boolean SHOW_LOG = true;

	/**
	 * Null messages are ignored silently even with logging on; every method below makes the same
	 * two checks.
	 */
	public static void v(String logMe) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.v(LOGTAG, logMe);
			}
		}
	}

	public static void d(String logMe) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.d(LOGTAG, logMe);
			}
		}
	}
	public static void d(String tag,String logMe) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.d(tag, logMe);
			}
		}
	}

	public static void i(String logMe) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.i(LOGTAG, logMe);
			}
		}
	}

	public static void e(String logMe) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.e(LOGTAG, logMe);
			}
		}
	}

	public static void e(String logMe, Exception ex) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.e(LOGTAG, logMe, ex);
			}
		}
	}

	public static void v(String tag, String logMe) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.v(tag, logMe);
			}
		}
	}

	public static void i(String tag, String logMe) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.i(tag, logMe);
			}
		}
	}


	public static void e(String tag, String logMe) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.e(tag, logMe);
			}
		}
	}

	public static void e(String tag, String logMe, Exception ex) {
		if (logMe != null) {
			if (SHOW_LOG) {
				Log.e(tag, logMe, ex);
			}
		}
	}

	
}
