/*
 * Callback for a title switch; isRight tells which side was chosen.
 */
package com.belnotec.util;

public interface OnTitleSwitchListener {
	public void onSwitched(boolean isRight);
}
