package com.ralsadex.hyt.unionpay.plugin.ui.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.ralsadex.hyt.unionpay.plugin.ui.bankcard.ConfirmDialog;

/**
 * The plug-in's dialogs.
 */
public class DialogFactory {
	/**
	 * A message with one button (labelled left) or two (left, then right); the right one of two
	 * is the first button. The last argument is unused.
	 */
	public static ConfirmDialog createConfirmDialog(Context context, int buttons, String left, String right,
			String message, Object unused) {
		return new ConfirmDialog(context, buttons, left, right, message);
	}

	public static Dialog createLoadingDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("\u8bf7\u7a0d\u5019...");
		dialog.setCancelable(false);
		return dialog;
	}
}
