/*
 * Sends StatisticKF's six record calls, each with roleId "7" and level 10, and checks that
 * SdkServer got those fields. Without init the server refuses the call, and the SDK shows its
 * errorinfo as a toast.
 */
package com.kf.framework;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StatisticTest extends SdkTestBase {

	private static HashMap<String, Object> role() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("roleId", "7");
		params.put("level", 10);
		return params;
	}

	@Test
	public void sixRecordsReachTheServerWithTheirParams() throws Exception {
		initUser();
		StatisticKF statistic = new StatisticKF(activity);
		statistic.recordLogin(role());
		statistic.recordRoleUp(role());
		statistic.recordRoleCreate(role());
		statistic.recordBtnClicked(role());
		statistic.recordPay(role());
		statistic.recordServerRoleInfo(role());
		// Only each action's last request body is checked, so the order in which the six calls
		// arrive does not matter.
		for (String action : new String[] { "recordLogin", "recordRoleUp", "recordRoleCreate", "recordBtnClicked",
				"recordPay", "recordServerRoleInfo" }) {
			assertEquals("7", awaitServer(action).getString("roleId"));
			assertEquals(10, awaitServer(action).getInt("level"));
		}
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedAnswerShowsErrorInfoAsToast() throws Exception {
		// No init, so no session: the server refuses the record.
		new StatisticKF(activity).recordRoleUp(role());
		await("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("会话无效，请先初始化", ShadowToast.getTextOfLatestToast());
	}
}
