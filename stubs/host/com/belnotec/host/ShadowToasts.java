package com.belnotec.host;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Part of the phone stand-in: its toasts. As on a phone, a toast may be made with no text and
 * given its text afterwards; Robolectric's toast takes the text's string when it is made.
 */
@Implements(Toast.class)
public class ShadowToasts extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
