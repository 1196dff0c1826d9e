/*
 * Checks the developer info SDKPluginWrapper reads from the asset, and the plugin table that
 * getPluginConfigure builds from the live developer-info table each time it is called.
 */
package com.kf.framework;

import java.util.Hashtable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PluginConfigTest extends SdkTestBase {

	private static Hashtable<String, String> plugins(String user, String statistic, String iap) {
		Hashtable<String, String> expected = new Hashtable<String, String>();
		expected.put("PluginUser", user);
		expected.put("PluginStatistic", statistic);
		expected.put("PluginIAP", iap);
		return expected;
	}

	@Test
	public void developerInfoAndPluginsComeFromTheAsset() {
		assertEquals("kf", SDKPluginWrapper.getDeveloperInfo().get("channel"));
		assertEquals(plugins("UserKF", "StatisticKF", "PayKF"), SDKPluginWrapper.getPluginConfigure());
	}

	@Test
	public void configureKeepsPluginKeysAddsStatisticAndResetsForReverseChannels() {
		// getDeveloperInfo hands back the table itself, so the edits made here change what
		// getPluginConfigure returns next.
		Hashtable<String, String> info = SDKPluginWrapper.getDeveloperInfo();
		info.remove("PluginStatistic");
		info.put("PluginUser", "com/game/MyUser");
		Hashtable<String, String> configs = SDKPluginWrapper.getPluginConfigure();
		assertEquals(plugins("com/game/MyUser", "StatisticKF", "PayKF"), configs);
		assertFalse(configs.containsKey("channel"));

		// Both of these channels give the default plugin names, whatever the developer info says.
		info.put("channel", "kf_reverse_2");
		assertEquals(plugins("UserKF", "StatisticKF", "PayKF"), SDKPluginWrapper.getPluginConfigure());
		info.put("channel", "baidufromcp");
		assertEquals(plugins("UserKF", "StatisticKF", "PayKF"), SDKPluginWrapper.getPluginConfigure());
	}
}
