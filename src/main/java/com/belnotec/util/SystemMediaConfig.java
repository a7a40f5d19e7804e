package com.belnotec.util;

import android.content.Context;
import android.media.AudioManager;

import com.belnotec.MainApplocation;

/**
 * Remembers the phone's audio mode and speaker setting at start, so that they can be put back
 * after a call or a voice message changed them.
 */
public class SystemMediaConfig {
	private static int savedMode = AudioManager.MODE_NORMAL;
	private static boolean savedSpeakerOn;

	private static AudioManager audioManager(Context context) {
		Context c = context != null ? context : MainApplocation.getInstance();
		return (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void initMediaConfig(Context context) {
		AudioManager am = audioManager(context);
		savedMode = am.getMode();
		savedSpeakerOn = am.isSpeakerphoneOn();
	}

	public static void restoreMediaConfig(Context context) {
		AudioManager am = audioManager(context);
		am.setMode(savedMode);
		am.setSpeakerphoneOn(savedSpeakerOn);
	}
}
