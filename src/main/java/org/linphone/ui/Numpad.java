/*
 * Inflates a twelve-key keypad whose clicks all come to this view. Each key's digit is appended to
 * the address widget, optionally played as a DTMF tone, and sent into the current call by the
 * engine that matches the call mode. The tone generator is created when play_dtmf is set, released
 * on detach, and made again on the next attach.
 */
package org.linphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belnotec.R;
import com.gl.softphone.SoftManager;

/**
 * The in-call keypad; the digits it sends are shown in its address widget.
 */
public class Numpad extends LinearLayout implements View.OnClickListener {
	/**
	 * KEYS, DIGITS and TONES are parallel: index 9 is the '*' key with TONE_DTMF_S, and index 11
	 * is the '#' key with TONE_DTMF_P.
	 */
	private static final int[] KEYS = { R.id.DigitOneButton, R.id.DigitTwoButton, R.id.DigitThreeButton,
			R.id.DigitFourButton, R.id.DigitFiveButton, R.id.DigitSixButton, R.id.DigitSevenButton,
			R.id.DigitEightButton, R.id.DigitNineButton, R.id.DigitFlagButton, R.id.DigitZeroButton,
			R.id.DigitJingButton };
	private static final String DIGITS = "123456789*0#";
	private static final int[] TONES = { ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2,
			ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5,
			ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8,
			ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0,
			ToneGenerator.TONE_DTMF_P };
	private AddressText address;
	private ToneGenerator tones;
	private boolean playDtmf;

	public Numpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Numpad);
		playDtmf = a.getBoolean(R.styleable.Numpad_play_dtmf, false);
		if (playDtmf) {
			tones = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		}
		a.recycle();
		LayoutInflater.from(context).inflate(R.layout.numpad, this);
		for (int id : KEYS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void setAddressWidget(AddressText address) {
		this.address = address;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playDtmf && tones == null) {
			tones = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (tones != null) {
			tones.release();
			tones = null;
		}
		super.onDetachedFromWindow();
	}

	/** Shows the key's digit and sends it into the call in progress: free calls (mode 1) by the media engine, direct calls (mode 2) by the SIP engine. */
	@Override
	public void onClick(View key) {
		int i = 0;
		// The loop ends because only the KEYS buttons get this listener; for DigitFlagButton, i
		// becomes 9 and the digit is '*'.
		while (KEYS[i] != key.getId()) {
			i++;
		}
		char digit = DIGITS.charAt(i);
		// Without an address widget the digit is not shown, but it is still played and sent.
		if (address != null) {
			address.append(String.valueOf(digit));
		}
		if (tones != null) {
			tones.startTone(TONES[i], 150);
		}
		// In any other call mode the digit is still shown and played but not sent.
		switch (SoftManager.getInstance().getCallmode()) {
		case 1:
			SoftManager.getInstance().sm_voeSendDTMF(digit);
			break;
		case 2:
			SoftManager.getInstance().sm_sendDTMF(digit);
			break;
		}
	}
}
