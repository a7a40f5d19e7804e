/*
 * Connects a title bar with two labels to a SlipSwitch: touches on either label are passed to the
 * switch, and each switch change is forwarded to the listener. initMove must be called with a view
 * containing contact_btn, yxcontact_btn and main_myslipswitch before the public fields are used.
 */
package com.belnotec.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.im.CreateNewMsgSelectYxUserActivity;

public class MoveTitle {

	/**
	 * 控件成员变量
	 */
	public TextView contact_button;
	public TextView yxContact_button;
	public SlipSwitch slipSwitch;

	public void initMove(final OnTitleSwitchListener listener, View view) {
		contact_button = (TextView) view.findViewById(R.id.contact_btn);
		yxContact_button = (TextView) view.findViewById(R.id.yxcontact_btn);
		slipSwitch = (SlipSwitch) view.findViewById(R.id.main_myslipswitch);
		slipSwitch.setImageResource(R.drawable.pb_normal, R.drawable.pb_normal,
				R.drawable.pb_sel);
		// Only CreateNewMsgSelectYxUserActivity starts with the switch on; a null listener fails
		// the instanceof test and starts off, and the switch callback below skips it.
		if (listener instanceof CreateNewMsgSelectYxUserActivity) {
			slipSwitch.setSwitchState(true);
			initControl(true);
		} else {
			slipSwitch.setSwitchState(false);
		}
		slipSwitch.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {

			@Override
			public void onSwitched(final boolean isSwitchOn) {
				initControl(isSwitchOn);
				if (listener != null) {
					listener.onSwitched(isSwitchOn);
				}
			}

		});
		contact_button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event unconsumed, so the label's own touch handling
				// still runs after the switch sees it.
				slipSwitch.onTouch(v, event);
				return false;
			}
		});
		yxContact_button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				slipSwitch.onTouch(v, event);
				return false;
			}
		});
	}

	private void initControl(boolean isSelete) {
	}
}
