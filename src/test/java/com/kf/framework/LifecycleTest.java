/*
 * Checks that the float menu follows login and the lifecycle, and that play time is measured and
 * saved. Before login, resuming must add no menu. After login, resuming shows it, and a tap starts
 * the user center activity. Ninety seconds later, pausing hides it and stopping saves the time;
 * destroying removes it.
 */
package com.kf.framework;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kf.utils.LogText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LifecycleTest extends SdkTestBase {

	/** The float menu among the windows, or null. */
	private static View floatMenu(ShadowWindowManagerImpl windows) {
		for (View view : windows.getViews()) {
			// Matches the "KF" text that FloatMenu gives its button.
			if (view instanceof TextView && "KF".equals(((TextView) view).getText().toString())) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void floatMenuFollowsLoginAndPlayTimeIsSaved() throws Exception {
		UserKF user = initUser();
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		SDKPluginWrapper.onResume();
		assertNull(floatMenu(windows));

		login(user, DialogInterface.BUTTON_NEGATIVE);
		SDKPluginWrapper.onResume();
		View menu = floatMenu(windows);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.performClick();
		assertEquals(KFFloatViewDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Advancing the main looper's clock by 90 s moves SystemClock too, so onPause adds exactly
		// 90 seconds and onStop saves "90".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		SDKPluginWrapper.onPause();
		assertEquals(View.GONE, menu.getVisibility());
		SDKPluginWrapper.onStop();
		assertEquals("90", LogText.readCustomLog(activity, "time"));

		SDKPluginWrapper.onDestroy();
		assertNull(floatMenu(windows));
	}
}
