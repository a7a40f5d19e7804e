package com.belnotec.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.bytecode.RobolectricInternals;

import java.io.File;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part, as Robolectric (the app's host here) leaves it to the caller: it starts
 * the activities and services that the app asks for, resolving implicit intents through the
 * manifest, hands activity results back, fires due alarms and lets the main looper run.
 */
public class Phone {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	/** A phone with a SIM of this number and a mounted SD card. */
	/** What handles a thread's uncaught exception before the app's process sets its own. */
	private final Thread.UncaughtExceptionHandler systemCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

	public Phone(String simNumber) {
		org.robolectric.shadows.ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setLine1Number(simNumber);
		// its IMEI, and its SIM's IMSI (China Mobile's network 46000)
		telephony.setDeviceId("86" + String.format("%013d", Long.parseLong(simNumber)));
		telephony.setSubscriberId("46000" + simNumber.substring(simNumber.length() - 10));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a card of 1 GB, half of it free
		org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
		SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		deleteContents(Environment.getExternalStorageDirectory());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		// the phone knows where it is (its GPS fix): in Beijing
		android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9139);
		here.setLongitude(116.3917);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);
		// its speaker plays each sound it is handed for the sound's own length, a looping one until the app stops it
		org.robolectric.shadows.util.DataSource.setFileDescriptorTransform((fd, offset) -> {
			String key = fd + "@" + offset;
			try {
				sounds.put(key, playingTime(new java.io.FileInputStream(fd).getChannel(), offset, -1));
			} catch (java.io.IOException e) {
				// nothing that the speaker can play: the player refuses it
			}
			return key;
		});
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String key = ReflectionHelpers.getField(source, "dataSource");
			Integer millis = sounds.get(key);
			if (millis == null && key != null && key.startsWith("android.resource://")) {
				// a sound among the app's raw resources (MediaPlayer.create names it so)
				try (android.content.res.AssetFileDescriptor raw = app.getResources().openRawResourceFd(
						Integer.parseInt(key.substring(key.lastIndexOf('/') + 1)))) {
					millis = playingTime(raw.createInputStream().getChannel(), raw.getStartOffset(), raw.getLength());
				} catch (java.io.IOException | RuntimeException e) {
					// nothing that the speaker can play
				}
			}
			if (millis == null) {
				return null;
			}
			org.robolectric.shadows.ShadowMediaPlayer.MediaInfo sound = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(millis, 0);
			// at its end a looping sound starts again, with one next end (Robolectric's own end schedules
			// each loop's end twice, so that a tone that loops for long floods the looper)
			sound.events.clear();
			sound.scheduleEventAtOffset(millis, (player, speaker) -> {
				if (player.isLooping()) {
					ReflectionHelpers.setField(speaker, "startOffset", 0);
					ReflectionHelpers.setField(speaker, "startTime", SystemClock.uptimeMillis());
				} else {
					speaker.doStop();
					speaker.invokeCompletionListener();
				}
			});
			return sound;
		});
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
	}

	/** The sounds handed to the speaker (by file and offset) and how long each plays, in ms. */
	private final Map<String, Integer> sounds = new HashMap<String, Integer>();

	/** AMR-NB's frame sizes (header byte and speech bits), by the frame type in the header byte. */
	private static final int[] AMR_FRAME_SIZES = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1 };

	/**
	 * How long the sound at this offset of the file (of this length, or -1 to the file's end) plays, in ms:
	 * AMR-NB by its frames (20 ms each), WAV by its data and byte rate.
	 */
	static int playingTime(java.nio.channels.FileChannel file, long offset, long length) throws java.io.IOException {
		java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate((int) (length < 0 ? file.size() - offset : length))
				.order(java.nio.ByteOrder.LITTLE_ENDIAN);
		file.read(bytes, offset);
		byte[] b = bytes.array();
		String head = new String(b, 0, Math.min(12, b.length), "ISO-8859-1");
		if (head.startsWith("#!AMR\n")) {
			int frames = 0;
			for (int i = 6; i < b.length; i += AMR_FRAME_SIZES[(b[i] >> 3) & 15]) {
				frames++;
			}
			return frames * 20;
		}
		if (head.startsWith("RIFF") && head.endsWith("WAVE")) {
			int byteRate = 0;
			for (int i = 12; i + 8 <= b.length; i += 8 + bytes.getInt(i + 4)) {
				String chunk = new String(b, i, 4, "ISO-8859-1");
				if (chunk.equals("fmt ")) {
					byteRate = bytes.getInt(i + 16);
				} else if (chunk.equals("data") && byteRate > 0) {
					return (int) (bytes.getInt(i + 4) * 1000L / byteRate);
				}
			}
		}
		throw new java.io.IOException("not a sound that the speaker plays");
	}

	/** Puts the phone on a network: a ConnectivityManager type, and for mobile its subtype. */
	public void network(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
				true, NetworkInfo.State.CONNECTED));
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteContents(f);
				f.delete();
			}
		}
	}

	public Phone() {
		this("13800138000");
	}

	/**
	 * Powers the phone off: closes the app's components and ends its process, whose memory (the
	 * app's static fields) the next power-on starts without.
	 */
	public void powerOff() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			close(stack.get(i));
		}
		stack.clear();
		for (ServiceController<? extends Service> controller : services.values()) {
			controller.destroy();
		}
		services.clear();
		Thread.setDefaultUncaughtExceptionHandler(systemCrashHandler);
		// the process ends: the app's own threads (a reconnect that waits, a call timer) stop with it
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread() && !frame.getClassName().startsWith("com.belnotec.host")
						&& (frame.getClassName().startsWith("com.belnotec") || frame.getClassName().startsWith("org.linphone"))) {
					thread.getKey().interrupt();
					break;
				}
			}
		}
		ClassLoader loader = Phone.class.getClassLoader();
		try {
			String path = app.getClass().getName().replace('.', '/') + ".class";
			String url = loader.getResource(path).getPath();
			File root = new File(url.substring(0, url.length() - path.length()));
			List<String> names = new ArrayList<String>();
			classNames(root, "", names);
			for (String name : names) {
				if (((ClassTracker) loader).isClassLoaded(name) && !name.startsWith("replacement.") && !name.startsWith("com.belnotec.host.")) {
					try {
						Class<?> cls = Class.forName(name, false, loader);
						// a new process starts without the objects the old one held, then runs the initializers
						// (primitives and strings may be constants, which no initializer sets again)
						for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
							int modifiers = field.getModifiers();
							if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
									&& !field.getType().isPrimitive()
									&& field.getType() != String.class) {
								field.setAccessible(true);
								field.set(null, null);
							}
						}
						RobolectricInternals.performStaticInitialization(cls);
					} catch (Exception e) {
						// a class without static state
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void classNames(File dir, String prefix, List<String> names) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				classNames(f, prefix + f.getName() + ".", names);
			} else if (f.getName().endsWith(".class")) {
				names.add(prefix + f.getName().substring(0, f.getName().length() - 6));
			}
		}
	}

	/** Starts the activity that the manifest names as MAIN/LAUNCHER, as the home screen would. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		startActivity(intent, false, -1);
		run(Duration.ofMillis(100));
		return top();
	}

	/** The screen the user sees: the top activity, or the current tab's activity inside it. */
	public Activity screen() {
		Activity a = top();
		while (a instanceof android.app.ActivityGroup && ((android.app.ActivityGroup) a).getCurrentActivity() != null) {
			a = ((android.app.ActivityGroup) a).getCurrentActivity();
		}
		return a;
	}

	/** The activity on top of the app's stack, or null. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Lets the app run for the given time, doing the phone's part at each step. The main looper's
	 * clock and real time (which the app's own threads and the servers use) advance together.
	 */
	public void run(Duration duration) {
		long end = System.currentTimeMillis() + duration.toMillis();
		do {
			boolean busy;
			do {
				busy = step();
			} while (busy);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			frame(top() == null ? null : top().getWindow().peekDecorView());
			pause(100);
		} while (System.currentTimeMillis() < end);
		while (step()) {
		}
	}

	/** A frame of the screen on top, as a phone draws it: what moves as it is drawn (a pager's page turn) moves on. */
	private static void frame(View view) {
		if (view != null) {
			view.computeScroll();
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				frame(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** One round of the phone's work; true when it did something. */
	private boolean step() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication shadowApp = shadowOf(app);
		boolean did = false;
		Intent service;
		while ((service = shadowApp.getNextStartedService()) != null) {
			startService(service);
			did = true;
		}
		while ((service = shadowApp.getNextStoppedService()) != null) {
			stopService(service);
			did = true;
		}
		ShadowActivity.IntentForResult activity;
		while ((activity = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
				"getNextStartedActivityForResult")) != null) {
			shadowApp.getNextStartedActivity();
			startActivity(activity.intent, false, activity.requestCode);
			did = true;
		}
		did |= finishActivities();
		did |= fireAlarms();
		did |= reportSentSms();
		return did;
	}

	private org.robolectric.shadows.ShadowSmsManager.TextSmsParams lastSms;

	/** The phone's SMS service tells the app that its text went out: the sent intent, with RESULT_OK. */
	@SuppressWarnings("deprecation")
	private boolean reportSentSms() {
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault())
				.getLastSentTextMessageParams();
		if (sent == null || sent == lastSms) {
			return false;
		}
		lastSms = sent;
		if (sent.getSentIntent() != null) {
			app.sendOrderedBroadcast(shadowOf(sent.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
		}
		return true;
	}

	private ComponentName resolveService(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent();
		}
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ComponentName name = resolveService(intent);
		if (name == null) {
			return;
		}
		ServiceController<? extends Service> controller = services.get(name.getClassName());
		if (controller == null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name.getClassName());
				controller = Robolectric.buildService(cls, intent).create();
			} catch (ClassNotFoundException e) {
				return;
			}
			services.put(name.getClassName(), controller);
		}
		controller.withIntent(intent).startCommand(0, 1);
	}

	private void stopService(Intent intent) {
		ComponentName name = resolveService(intent);
		ServiceController<? extends Service> controller = name == null ? null : services.remove(name.getClassName());
		if (controller != null) {
			controller.destroy();
		}
	}

	/** The running service of this class, or null. */
	public Service service(Class<? extends Service> cls) {
		ServiceController<? extends Service> controller = services.get(cls.getName());
		return controller == null ? null : controller.get();
	}

	/**
	 * The package installer puts the app of this APK on the phone (its package, version code and
	 * name as aapt reads them from the APK): the package manager lists it and the manifest
	 * receivers of PACKAGE_ADDED hear of it, as the system tells them.
	 */
	public void install(File apk) throws java.io.IOException, InterruptedException {
		Process aapt = new ProcessBuilder("aapt", "dump", "badging", apk.getPath()).redirectErrorStream(true).start();
		String badging = new String(aapt.getInputStream().readAllBytes(), "UTF-8");
		aapt.waitFor();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(
				"package: name='([^']*)' versionCode='(\\d*)' versionName='([^']*)'").matcher(badging);
		if (!m.find()) {
			throw new IllegalArgumentException("not an APK: " + apk + " " + badging);
		}
		String packageName = m.group(1);
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = packageName;
		info.versionCode = Integer.parseInt(m.group(2));
		info.versionName = m.group(3);
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + packageName));
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
			try {
				((android.content.BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
						.onReceive(app, added);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The intents that went to other apps (the installer, the browser, the phone's dialer, ...), oldest first. */
	public final List<Intent> toOtherApps = new ArrayList<Intent>();

	/** Another app (the phone's contacts, a browser's tel: link) starts an activity, which the manifest resolves. */
	public void fromOtherApp(Intent intent) {
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), true, -1);
		run(Duration.ofMillis(100));
	}

	/** Starts the activity; a request code of 0 or more awaits its result (startActivityForResult). */
	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent, boolean fromOtherApp, int requestCode) {
		ComponentName name = intent.getComponent();
		if (name == null && Intent.ACTION_CALL.equals(intent.getAction()) && !fromOtherApp) {
			// the app hands the call to the phone's own dialer
			toOtherApps.add(intent);
			return;
		}
		if (name == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				toOtherApps.add(intent);
				return;
			}
			name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		if (!name.getPackageName().equals(app.getPackageName())) {
			toOtherApps.add(intent);
			return;
		}
		try {
			app.getPackageManager().getActivityInfo(name, 0);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new android.content.ActivityNotFoundException("Unable to find explicit activity class " + name
					+ "; have you declared this activity in your AndroidManifest.xml?");
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass().getName().equals(name.getClassName())) {
					while (stack.size() > i + 1) {
						close(stack.remove(stack.size() - 1));
					}
					stack.get(i).newIntent(intent);
					return;
				}
			}
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				ActivityController<? extends Activity> running = stack.get(i);
				if (running.get().getClass().getName().equals(name.getClassName()) && i < stack.size() - 1) {
					// the running instance comes to the front instead of a new one
					stack.get(stack.size() - 1).pause().stop();
					stack.add(stack.remove(i));
					resume(running.newIntent(intent));
					return;
				}
			}
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name.getClassName());
			Activity caller = top();
			if (caller != null) {
				shadowOf(Looper.getMainLooper()).idle();
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			stack.add(controller);
			focus(controller.setup());
			if (caller != null && requestCode >= 0) {
				callers.put(controller.get(), new Object[] { caller, intent });
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private final Map<Activity, Object[]> callers = new HashMap<Activity, Object[]>();

	/** A tab's activity that finishes finishes its tab screen (itself perhaps a tab), as Activity.finish does for an embedded one. */
	private static void finishWithTab(Activity group) {
		Activity tab = group instanceof android.app.ActivityGroup ? ((android.app.ActivityGroup) group).getCurrentActivity() : null;
		if (tab != null) {
			finishWithTab(tab);
			if (tab.isFinishing() && !group.isFinishing()) {
				group.finishFromChild(tab);
			}
		}
	}

	/** The results that wait for their activity to come back to the front. */
	private final Map<Activity, Runnable> results = new HashMap<Activity, Runnable>();

	/** Closes finished activities, keeps their results for those that started them for one and resumes the one below. */
	private boolean finishActivities() {
		boolean did = false;
		for (ActivityController<? extends Activity> controller : stack) {
			finishWithTab(controller.get());
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (!controller.get().isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			close(controller);
			final Object[] caller = callers.remove(controller.get());
			if (caller != null) {
				final ShadowActivity shadow = shadowOf(controller.get());
				results.put((Activity) caller[0], () -> shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
						shadow.getResultCode(), shadow.getResultIntent()));
			}
			if (wasTop && !stack.isEmpty()) {
				resume(stack.get(stack.size() - 1));
			}
			did = true;
		}
		return did;
	}

	/** Brings a stopped activity back to the front: it gets the result it waits for just before it resumes, as on a phone. */
	private void resume(ActivityController<? extends Activity> controller) {
		controller.restart();
		Runnable result = results.remove(controller.get());
		if (result != null) {
			result.run();
		}
		focus(controller.resume());
	}

	/**
	 * The resumed window gets the focus, and in it the first view that takes focus, as on a phone;
	 * the activity's current focus follows the window's (Robolectric keeps it apart).
	 */
	private static void focus(ActivityController<? extends Activity> controller) {
		final Activity activity = controller.get();
		View decor = activity.getWindow().getDecorView();
		if (!focusTracked.containsKey(activity)) {
			focusTracked.put(activity, Boolean.TRUE);
			decor.getViewTreeObserver().addOnGlobalFocusChangeListener((before, now) -> shadowOf(activity).setCurrentFocus(now));
		}
		controller.windowFocusChanged(true);
		if (decor.findFocus() == null) {
			decor.requestFocus(View.FOCUS_FORWARD);
		}
		shadowOf(activity).setCurrentFocus(decor.findFocus());
	}

	private static final Map<Activity, Boolean> focusTracked = new java.util.WeakHashMap<Activity, Boolean>();

	private void close(ActivityController<? extends Activity> controller) {
		try {
			controller.pause().stop().destroy();
		} catch (RuntimeException e) {
			controller.destroy();
		}
	}

	/** Sends every alarm whose time has come, as the alarm manager would. */
	private boolean fireAlarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		boolean did = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
			if (alarm.getTriggerAtMs() > System.currentTimeMillis() || alarm.operation == null) {
				continue;
			}
			AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			am.cancel(alarm.operation);
			if (alarm.getIntervalMs() > 0) {
				am.setRepeating(alarm.getType(), System.currentTimeMillis() + alarm.getIntervalMs(), alarm.getIntervalMs(),
						alarm.operation);
			}
			try {
				alarm.operation.send();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			did = true;
		}
		return did;
	}

	/** The user presses the back key: it goes to the window in front (a dialog over the screen first), as on a phone. */
	public void back() {
		View window = top().getWindow().getDecorView();
		List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && overTop(dialogs.get(i).getContext())) {
				window = dialogs.get(i).getWindow().getDecorView();
				break;
			}
		}
		window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		run(Duration.ofMillis(500));
	}

	/** The user changes the phone's language: the screen on top, which takes no such change itself, is made anew from its saved state. */
	public void changeLanguage(java.util.Locale locale) {
		android.content.res.Configuration config = new android.content.res.Configuration(top().getResources().getConfiguration());
		config.setLocale(locale);
		focus(stack.get(stack.size() - 1).configurationChange(config).visible());
		run(Duration.ofMillis(500));
	}

	/** Whether a dialog of this context lies over the activity in front (or over its tab in front). */
	private boolean overTop(Context context) {
		while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		for (Activity a = top(); a != null; a = a instanceof android.app.ActivityGroup ? ((android.app.ActivityGroup) a).getCurrentActivity() : null) {
			if (a == context) {
				return true;
			}
		}
		return false;
	}

	/** The texts that the activity shows, in screen order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
