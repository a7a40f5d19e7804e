package com.belnotec.ui.custom;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast per screen: a new message replaces the one still showing instead of queueing
 * behind it.
 */
public class CustomToast {
	private final Context context;
	private Toast toast;

	public CustomToast(Context context) {
		this.context = context;
	}

	public void show(String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
