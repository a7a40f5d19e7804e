package com.belnotec.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Part of the phone stand-in: its microphone. A recording is written to its output file when it
 * stops, as AMR-NB frames of silence (one each 20 ms) for the time it ran; Robolectric's recorder
 * writes no file.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		started = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		File out = new File(getOutputPath());
		out.getParentFile().mkdirs();
		try (FileOutputStream file = new FileOutputStream(out)) {
			file.write("#!AMR\n".getBytes("US-ASCII"));
			for (long t = started; t < SystemClock.uptimeMillis(); t += 20) {
				file.write(0x7c);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
