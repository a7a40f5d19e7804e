package com.belnotec.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches the app's uncaught exceptions and records each as an error report (ReportUtil writes
 * the .error file that it uploads later), then lets the system handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler self;

	private Thread.UncaughtExceptionHandler defaultHandler;
	private String device;

	public static synchronized CrashHandler getInstance() {
		if (self == null) {
			self = new CrashHandler();
		}
		return self;
	}

	public void init(Context context, String device) {
		this.device = device;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			ReportUtil.assembleError(device + "\n" + trace, "error");
		} catch (Throwable ignored) {
			// the report is best effort; the crash itself goes on below
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
