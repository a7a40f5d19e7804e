/*
 * Keeps audio settings in the application's "PrefsFileAboutBB" shared preferences. They are an int
 * mode, a boolean flag for whether that mode is applied, and a flag for showing the audio window
 * that can only be set to false here. Every write commits synchronously.
 */
package com.belnotec.audio;

import com.belnotec.MainApplocation;
import com.belnotec.util.CustomLog;

public class AudioConfig {
	
	public static void saveConfigAudioMode(boolean isMode, int mode) {
		CustomLog.i("AUDIO_CONFIG_SAVE_MODE:" + isMode);
		// A mode of -3 or below leaves the stored int unchanged, so callers pass -3 to update only
		// the flag.
		if(mode > -3) {
			MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", 0).edit().putInt("AUDIO_CONFIG_MODE", mode).commit();
		}
		MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", 0).edit().putBoolean("AUDIO_CONFIG_MODE_BOOLEAN", isMode).commit();
	}
	
	public static int getConfigAudioMode () {
		// Returns 0 when no mode has been saved.
		return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", 0).getInt("AUDIO_CONFIG_MODE", 0);
	}
	
	public static boolean isConfigAudioMode () {
		return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", 0).getBoolean("AUDIO_CONFIG_MODE_BOOLEAN", false);
	}
	
	public static boolean isShowAudioWindow () {
		// Defaults to true; saveShowAudioWindow is the only writer and it only stores false.
		return MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", 0).getBoolean("AUDIO_CONFIG_MODE_BOOLEAN_WINDOW", true);
	}
	
	public static void saveShowAudioWindow () {
		MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", 0).edit().putBoolean("AUDIO_CONFIG_MODE_BOOLEAN_WINDOW", false).commit();
	}
}
