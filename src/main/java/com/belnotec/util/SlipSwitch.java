package com.belnotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-state switch drawn from three pictures (background when on, background when off, the
 * slider); a tap flips it and tells the listener.
 */
public class SlipSwitch extends View implements View.OnTouchListener {

	public interface OnSwitchListener extends OnTitleSwitchListener {
	}

	private Bitmap switchOnBg;
	private Bitmap switchOffBg;
	private Bitmap slipBtn;
	private boolean switchOn;
	private OnSwitchListener listener;

	public SlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public void setImageResource(int switchOnBkg, int switchOffBkg, int slipBtnId) {
		switchOnBg = BitmapFactory.decodeResource(getResources(), switchOnBkg);
		switchOffBg = BitmapFactory.decodeResource(getResources(), switchOffBkg);
		slipBtn = BitmapFactory.decodeResource(getResources(), slipBtnId);
		invalidate();
	}

	public void setSwitchState(boolean on) {
		switchOn = on;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bg = switchOn ? switchOnBg : switchOffBg;
		if (bg != null) {
			canvas.drawBitmap(bg, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
		}
		if (slipBtn != null) {
			int half = getWidth() / 2;
			int left = switchOn ? half : 0;
			canvas.drawBitmap(slipBtn, null, new android.graphics.Rect(left, 0, left + half, getHeight()), null);
		}
	}

	/**
	 * A finished tap on the switch flips it; one on a label tied to it (MoveTitle) moves it to that
	 * label's side: on for the label right of the switch, off for the one left of it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean on = v == this ? !switchOn : centreX(v) > centreX(this);
			if (on != switchOn) {
				switchOn = on;
				invalidate();
				if (listener != null) {
					listener.onSwitched(switchOn);
				}
			}
		}
		return true;
	}

	private static int centreX(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return at[0] + view.getWidth() / 2;
	}
}
