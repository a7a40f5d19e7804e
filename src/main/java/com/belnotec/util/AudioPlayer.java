package com.belnotec.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.audio.AudioConfig;

/**
 * The sounds around a call (ring-back tone, ringing, alert tones) and the audio mode and
 * speaker routing that calls and voice messages need.
 */
public class AudioPlayer {
	private static final String TAG = "AudioPlayer";
	private static AudioPlayer self;

	private MediaPlayer ringBackPlayer;
	private Ringtone ringtone;
	private boolean mode;

	public static synchronized AudioPlayer getInstance() {
		if (self == null) {
			self = new AudioPlayer();
		}
		return self;
	}

	private Context context() {
		return MainApplocation.getInstance().getApplicationContext();
	}

	private AudioManager audioManager() {
		return (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
	}

	/** Plays the ring-back tone in a loop until the callee's phone rings. */
	public synchronized void startRingBefore180Player() {
		stopRingBefore180Player();
		ringBackPlayer = MediaPlayer.create(context(), R.raw.dialling_tone);
		if (ringBackPlayer != null) {
			ringBackPlayer.setLooping(true);
			ringBackPlayer.start();
		}
	}

	public synchronized void stopRingBefore180Player() {
		if (ringBackPlayer != null) {
			ringBackPlayer.stop();
			ringBackPlayer.release();
			ringBackPlayer = null;
		}
	}

	/** Rings and vibrates for an incoming call. */
	public synchronized void startRinging() {
		stopRinging();
		ringtone = RingtoneManager.getRingtone(context(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
		if (ringtone != null) {
			ringtone.play();
		}
		Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(new long[] { 0, 1000, 1000 }, 0);
		}
	}

	public synchronized void stopRinging() {
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
		Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	/** Plays a short tone from res/raw once. */
	public void playerAlertAudio(int rawId) {
		MediaPlayer player = MediaPlayer.create(context(), rawId);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	/** Puts the phone in the audio mode for a call: the one the audio test saved, else in-call. */
	public void startAudioSetMode() {
		int callMode = AudioConfig.isConfigAudioMode() ? AudioConfig.getConfigAudioMode() : AudioManager.MODE_IN_CALL;
		audioManager().setMode(callMode);
		mode = callMode == AudioManager.MODE_NORMAL;
	}

	/** The engine found the audio route silent: switches between normal and in-call mode. */
	public void autoSetAudioMode() {
		mode = audioManager().getMode() != AudioManager.MODE_NORMAL;
		audioManager().setMode(mode ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_CALL);
		CustomLog.i(TAG, "audio mode switched, normal=" + mode);
	}

	/** True when calls currently play in normal mode (what the audio test saves). */
	public boolean isMode() {
		return mode;
	}

	public int getCurrentAudioMode() {
		return audioManager().getMode();
	}

	/** Routes sound to the loudspeaker or the earpiece; from names the caller in the log. */
	public void setPlayoutSpeaker(boolean speakerOn, int from) {
		CustomLog.i(TAG, "speaker " + speakerOn + " from " + from);
		audioManager().setSpeakerphoneOn(speakerOn);
	}
}
