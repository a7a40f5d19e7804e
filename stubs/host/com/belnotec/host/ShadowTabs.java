/*
 * The four empty shadows replace Robolectric's recording shadows of the tab classes so that the
 * framework's own tab code runs. LocalActivities keeps one ActivityController per tab id. When a
 * tab is started, it pauses the tab that was showing, builds the tab's activity if needed and
 * drives it from create to resume. It then follows the parent's resume, pause, stop and destroy.
 */
package com.belnotec.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the phone stand-in: tabs that run their activities. Robolectric's own shadows of these
 * classes only record tabs; these empty ones let the framework's code run, and LocalActivities
 * starts each tab's activity as the phone does.
 */
public class ShadowTabs {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/** The activities embedded in a tab host, started, paused and ended with their parent. */
	@Implements(LocalActivityManager.class)
	public static class LocalActivities {
		@RealObject
		private LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private String current;

		@SuppressWarnings("unchecked")
		@Implementation
		protected Window startActivity(String id, Intent intent) {
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			ActivityController<? extends Activity> controller = activities.get(id);
			if (current != null && !current.equals(id) && activities.get(current) != null) {
				activities.get(current).pause();
			}
			if (controller != null && !controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
				// another activity under the same id replaces the one there, as on a phone
				controller.pause().stop().destroy();
				controller = null;
			}
			if (controller == null) {
				try {
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
					controller = Robolectric.buildActivity(cls, intent);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
				controller.create();
				ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
				controller.start().postCreate(null).resume();
				activities.put(id, controller);
			} else if (!id.equals(current)) {
				controller.resume();
			}
			current = id;
			return controller.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : activities.get(current).get();
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = activities.get(id);
			return controller == null ? null : controller.get();
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null) {
				activities.get(current).resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null) {
				activities.get(current).pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
			for (ActivityController<? extends Activity> c : activities.values()) {
				try {
					c.stop();
				} catch (RuntimeException e) {
					// already stopped
				}
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : activities.values()) {
				c.destroy();
			}
			activities.clear();
			current = null;
		}
	}
}
