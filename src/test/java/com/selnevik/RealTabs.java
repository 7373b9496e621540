/*
 * Shadow classes that Robolectric uses for the tab framework. The empty ones define no methods, so
 * the framework's own code runs. Children replaces how the activity manager starts a tab's screen:
 * it builds each tab's activity once, marks it current and returns its window. Its getters read
 * back from the same map and current id.
 */
package com.selnevik;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabActivity, ActivityGroup, TabHost and its TabSpec, so a tab never starts its screen. These
 * empty shadows (named in robolectric.properties) put the framework's own code back, as on a device.
 */
public final class RealTabs {
	private RealTabs() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * The framework's LocalActivityManager needs a full ActivityThread, which Robolectric lacks: a
	 * tab's screen is created here through Robolectric's lifecycle instead, once per tab, and its
	 * window handed to the TabHost as the framework does.
	 */
	@Implements(LocalActivityManager.class)
	public static class Children {
		/**
		 * Children by tab id. An id seen again reuses its activity instead of building a second
		 * one.
		 */
		private final Map<String, Activity> started = new HashMap<>();
		/**
		 * Id of the last tab started. It is null until the first startActivity, so the getters
		 * return null before then.
		 */
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity child = started.get(id);
			if (child == null) {
				// The intent must name a component. The class is loaded by that name and must
				// extend Activity, otherwise asSubclass throws; an unknown name throws
				// ClassNotFoundException out of startActivity.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				// Drives the child through create, start, postCreate and resume in that order, so
				// it is resumed before its window is handed back.
				child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				started.put(id, child);
			}
			// Set even when the child is reused, so switching back to a tab makes it current
			// again.
			current = id;
			return child.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return started.get(current);
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}
}
