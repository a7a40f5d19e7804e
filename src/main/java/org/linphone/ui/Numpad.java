package org.linphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The in-call keypad; the digits it sends are shown in its address widget.
 */
public class Numpad extends LinearLayout {
	private AddressText address;

	public Numpad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAddressWidget(AddressText address) {
		this.address = address;
	}
}
