/*
 * Keeps one proximity-sensor listener per context in a shared singleton. start registers a
 * listener only when the device has a proximity sensor and the context has none yet; stop
 * unregisters that listener and forgets it. Call screens dim their window while the sensor reads
 * near, and audio screens pass near or far to the context when it implements the switching
 * interface.
 */
package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.belnotec.AutoCutoverTrumpetInterface;

import java.util.HashMap;

/**
 * The proximity sensor during calls and voice messages: near the ear, a call screen goes dark
 * and a voice message switches from the loudspeaker to the earpiece.
 */
public class LinphoneManager {
	private static LinphoneManager self;
	/**
	 * Keyed by context, so a repeated start for the same screen is ignored until stop removes its
	 * entry.
	 */
	private final HashMap<Context, SensorEventListener> listeners = new HashMap<Context, SensorEventListener>();

	public static synchronized LinphoneManager getInstance() {
		if (self == null) {
			self = new LinphoneManager();
		}
		return self;
	}

	private static boolean isNear(SensorEvent event) {
		// Near means the reading is below the sensor's maximum range. For a sensor with range 5, a
		// reading of 0 is near and a reading of 5 is far.
		return event.values[0] < event.sensor.getMaximumRange();
	}

	private void start(Context context, SensorEventListener listener) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (sensor != null && !listeners.containsKey(context)) {
			listeners.put(context, listener);
			sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	private void stop(Context context) {
		SensorEventListener listener = listeners.remove(context);
		if (listener != null) {
			((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(listener);
		}
	}

	public void startProximitySensorForActivity(final Activity activity) {
		start(activity, new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				// 0.01f nearly darkens the window, and BRIGHTNESS_OVERRIDE_NONE hands brightness
				// back to the system setting.
				lp.screenBrightness = isNear(event) ? 0.01f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				activity.getWindow().setAttributes(lp);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		});
	}

	public void stopProximitySensorForActivity(Activity activity) {
		stop(activity);
	}

	/** For a screen that plays voice messages (an AutoCutoverTrumpetInterface). */
	public void startProximitySensorForAudio(final Context context) {
		start(context, new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// A context without that interface keeps the listener registered but ignores its
				// readings.
				if (context instanceof AutoCutoverTrumpetInterface) {
					((AutoCutoverTrumpetInterface) context).autoCutoverTrumpet(isNear(event));
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		});
	}

	public void stopProximitySensorForAudio(Activity activity) {
		stop(activity);
	}
}
