/*
 * Robolectric tests of SDK initialization against the test server, varying the latest version the
 * server announces. A current or suffixed version must yield a session and the "matrix" channel. A
 * newer one must show an update dialog with no session, and pressing its negative button must
 * finish the game activity.
 */
package com.kf.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kf.framework.volley.SDKRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestBase {

	@Test
	public void currentVersionGetsSessionAndInitSucceedsOnce() throws Exception {
		initUser();
		assertNotNull(SDKRequest.SESSION);
		assertEquals("matrix", SDKPluginWrapper.getDeveloperInfo().get("channel"));

		// Init runs once: a second plugin would otherwise get the update dialog.
		server.latestVersion = "9.9.9";
		new UserKF(activity);
		ShadowLooper.idleMainLooper();
		// The sleep gives the server time to answer anything the second plugin sends, and the
		// second idle delivers those answers. Only then does a missing dialog show that init did
		// not run again.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionWithSuffixStillInits() throws Exception {
		server.latestVersion = "4.0.0-beta";
		initUser();
		assertNotNull(SDKRequest.SESSION);
	}

	@Test
	public void newerVersionShowsUpdateDialogAndFinishes() throws Exception {
		server.latestVersion = "4.1.2";
		new UserKF(activity);
		await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertNull(SDKRequest.SESSION);

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertFalse(dialog.isShowing());
	}
}
