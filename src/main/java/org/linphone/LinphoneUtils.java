package org.linphone;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.belnotec.MainApplocation;

/**
 * In-call helpers: the volume keys change the call's volume.
 */
public class LinphoneUtils {
	public static LinphoneUtils self;

	public static synchronized LinphoneUtils getInstance() {
		if (self == null) {
			self = new LinphoneUtils();
		}
		return self;
	}

	/** Handles the volume keys during a call; false for any other key. */
	public boolean onKeyVolumeSoftAdjust(int keyCode) {
		int direction;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			direction = AudioManager.ADJUST_RAISE;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			direction = AudioManager.ADJUST_LOWER;
		} else {
			return false;
		}
		AudioManager am = (AudioManager) MainApplocation.getInstance().getSystemService(Context.AUDIO_SERVICE);
		am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction, AudioManager.FLAG_SHOW_UI);
		return true;
	}
}
