/*
 * Tests UserKF's login, account change, logout, exit and user centre through the dialogs
 * Robolectric shows, with SdkServer answering the logins. The button pressed picks the account,
 * and each outcome prints a "UserKF <code>" line.
 */
package com.kf.framework;

import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends SdkTestBase {

	@Test
	public void accountsGiveDifferentUsersAndGettersAnswer() throws Exception {
		UserKF user = login(initUser(), DialogInterface.BUTTON_NEGATIVE);
		String firstUser = user.getUserId();
		// NEGATIVE is account 0, which SdkServer gives guid 10001 + 0 and openid0.
		assertEquals("10001", firstUser);
		assertEquals(firstUser, user.getUserName());
		assertEquals("openid0", user.getOpenId());
		// SdkServer builds the token as the hex hash of the session and account, so it is never
		// empty.
		assertFalse(user.getToken().isEmpty());
		assertEquals("matrix", user.getChannel());
		assertTrue(MatrixChannel.getInstance().ismLogined());

		user.login();
		choose(DialogInterface.BUTTON_NEUTRAL);
		String line = awaitEngine("UserKF 2 ");
		// The result's JSON starts at the first brace in the line.
		JSONObject data = new JSONObject(line.substring(line.indexOf('{')));
		assertEquals("10002", data.getString("userId"));
		assertEquals("openid1", data.getString("openId"));
		assertNotEquals(firstUser, user.getUserId());
	}

	@Test
	public void loginFailureReportsThree() throws Exception {
		UserKF user = initUser();
		user.login();
		// POSITIVE makes the login fail and leaves the user without an open id.
		choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals("UserKF 3 登录失败 null", awaitEngine("UserKF 3"));
		assertFalse(MatrixChannel.getInstance().ismLogined());
		assertEquals("", user.getOpenId());
	}

	@Test
	public void changeAccountSwitchesUserOrFailsWithEight() throws Exception {
		UserKF user = login(initUser(), DialogInterface.BUTTON_NEGATIVE);
		user.changeAccount();
		choose(DialogInterface.BUTTON_NEUTRAL);
		awaitEngine("UserKF 2 ");
		assertEquals("10002", user.getUserId());

		user.changeAccount();
		// Here POSITIVE makes the switch fail.
		choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals("UserKF 8 切换账号失败 null", awaitEngine("UserKF 8"));
	}

	@Test
	public void logoutReportsFourAndClearsLogin() throws Exception {
		UserKF user = login(initUser(), DialogInterface.BUTTON_NEGATIVE);
		user.logout();
		assertEquals("UserKF 4 注销成功! null", awaitEngine("UserKF 4"));
		assertFalse(MatrixChannel.getInstance().ismLogined());
	}

	@Test
	public void exitDialogConfirmsWithSixOrCancelsWithSeven() throws Exception {
		UserKF user = initUser();
		user.exit();
		// NEGATIVE cancels the exit and leaves the activity running; POSITIVE below finishes it.
		choose(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("UserKF 7 取消退出 null", awaitEngine("UserKF 7"));
		assertFalse(activity.isFinishing());

		user.exit();
		choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals("UserKF 6 退出游戏 null", awaitEngine("UserKF 6"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void userCenterOpensOnlyWhenLoggedIn() throws Exception {
		UserKF user = initUser();
		user.userCenter();
		// Idles so that any start posted to the main thread is recorded before the check.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());

		login(user, DialogInterface.BUTTON_NEGATIVE).userCenter();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(KFFloatViewDetailActivity.class.getName(), started.getComponent().getClassName());
	}
}
