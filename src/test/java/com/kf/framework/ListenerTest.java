/*
 * Feeds hand-made server answers straight into GetIpListener, GetAccessTokenListener and
 * VerifyUserListener and checks the callback each produces. A good answer has info.result "0" and
 * a data object. The three bad ones cover a refusal, a missing data object and an empty answer.
 */
package com.kf.framework;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.java.KFSDKUser;
import com.kf.framework.response.GetAccessTokenListener;
import com.kf.framework.response.GetIpListener;
import com.kf.framework.response.VerifyUserListener;
import com.kf.utils.LogText;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The server answer handlers that no SDK request uses, on good and bad answers. */
public class ListenerTest extends SdkTestBase {
	private static final String GOOD = "{\"info\":{\"result\":\"0\",\"errorinfo\":\"\"},\"data\":%s}";
	private static final String REFUSED = "{\"info\":{\"result\":\"1\",\"errorinfo\":\"拒绝\"}}";
	private static final String[] BAD = { REFUSED, "{\"info\":{\"result\":\"0\",\"errorinfo\":\"\"}}", "{}" };

	/** Records the last outcome. */
	private static class Outcome extends InitCallback implements UserCallback {
		String result;

		@Override
		public void onInitSuccess() {
			result = "init ok";
		}

		@Override
		public void onInitFailed() {
			result = "init failed";
		}

		@Override
		public void onSuccess(int code, String msg, String userData) {
			result = code + " " + userData;
		}

		@Override
		public void onFail(int code, String msg) {
			// super logs and calls onInitFailed, whose result is then overwritten by code and
			// message.
			super.onFail(code, msg);
			result = code + " " + msg;
		}
	}

	@Test
	public void getIpSavesIpStartsSessionAndSendsPlayTime() throws Exception {
		LogText.saveCustomLog(activity, "time", "42");
		Outcome outcome = new Outcome();
		new GetIpListener(outcome).onResponse(new JSONObject(String.format(GOOD, "{\"ip\":\"10.1.2.3\"}")));
		assertEquals("10.1.2.3", LogText.readCustomLog(activity, "ip"));
		// The init result arrives asynchronously, so the test waits for it before checking.
		await("init", () -> outcome.result != null);
		assertEquals("init ok", outcome.result);
		awaitServer("startGame");
		assertEquals("42", awaitServer("sendTime").getString("time"));

		for (String bad : BAD) {
			outcome.result = null;
			new GetIpListener(outcome).onResponse(new JSONObject(bad));
			// Every bad answer must fail init with code 1, the value of GlobalDefine.INIT_FAILED.
			assertTrue(outcome.result, outcome.result.startsWith("1 "));
		}
	}

	@Test
	public void accessTokenSetsUserOrFailsWithThree() throws Exception {
		Outcome outcome = new Outcome();
		JSONObject good = new JSONObject(String.format(GOOD, "{\"guid\":\"777\"}"));
		new GetAccessTokenListener(outcome).onResponse(good);
		// Success uses code 2 and passes the whole answer's JSON text as userData.
		assertEquals("2 " + good, outcome.result);
		assertEquals("777", KFSDKUser.getInstance().userId);

		for (String bad : BAD) {
			new GetAccessTokenListener(outcome).onResponse(new JSONObject(bad));
			assertTrue(outcome.result, outcome.result.startsWith("3 "));
		}
	}

	@Test
	public void verifyUserHandsParamsOnOrFailsWithThree() throws Exception {
		final JSONObject params = new JSONObject("{\"uid\":\"1\"}");
		final JSONObject[] verified = new JSONObject[2];
		Outcome outcome = new Outcome();
		JSONObject good = new JSONObject(String.format(GOOD, "{}"));
		new VerifyUserListener(params, outcome, (response, given) -> {
			verified[0] = response;
			verified[1] = given;
		}).onResponse(good);
		// assertSame: the callback must get the very objects passed in, not copies.
		assertSame(good, verified[0]);
		assertSame(params, verified[1]);

		new VerifyUserListener(params, outcome, null).onResponse(new JSONObject(REFUSED));
		// A refusal carries the server's errorinfo; an answer without info reports a parse error
		// instead.
		assertEquals("3 framework_VerifyUserResponse 拒绝", outcome.result);
		new VerifyUserListener(params, outcome, null).onResponse(new JSONObject("{}"));
		assertTrue(outcome.result.startsWith("3 framework_VerifyUserResponse parse error"));
	}
}
