package com.belnotec.util;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Makes the links in chat messages clickable; mContext is the chat screen that shows them.
 */
public class YxLinkMovementMethod extends LinkMovementMethod {
	public static Context mContext;
	private static YxLinkMovementMethod instance;

	public static MovementMethod getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new YxLinkMovementMethod();
		}
		return instance;
	}
}
