/*
 * Gives each test a fresh SDK. It loads the native engine named by the kf.engine property, clears
 * the SDK's statics, points serverUrl at a new SdkServer on a free loopback port, and captures
 * System.out. Tests then wait through await, which keeps the main looper running so that callbacks
 * posted from network threads get delivered.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.DialogInterface;

import com.kf.framework.volley.SDKRequest;
import com.kf.stubs.SdkServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;

/**
 * A fresh SDK per test: the engine stand-in loaded, the server stand-in on a free port at serverUrl,
 * the SDK's static state cleared, and the engine's lines captured from System.out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected SdkServer server = new SdkServer();
	protected Activity activity;
	/**
	 * Holds what the engine prints; awaitEngine scans this buffer and clears it.
	 */
	private final ByteArrayOutputStream engineOut = new ByteArrayOutputStream();
	private PrintStream originalOut;

	@Before
	public void startSdk() throws Exception {
		System.load(System.getProperty("kf.engine"));
		// Cleared so that no channel instance, developer info or session is carried over from an
		// earlier test in the same JVM.
		setStatic(MatrixChannel.class, "instance", null);
		setStatic(SDKPluginWrapper.class, "developerInfo", null);
		SDKRequest.SESSION = null;
		SDKPluginWrapper.getDeveloperInfo();
		// Port 0 lets SdkServer take any free port, and start returns the port it got.
		SDKPluginWrapper.addDeveloperInfo("serverUrl", "http://127.0.0.1:" + server.start(0) + "/");
		activity = Robolectric.setupActivity(Activity.class);
		SDKPluginWrapper.init(activity);
		originalOut = System.out;
		// Redirected only after init. UTF-8 with autoflush lets the Chinese result texts decode
		// intact in awaitEngine.
		System.setOut(new PrintStream(engineOut, true, "UTF-8"));
	}

	@After
	public void stopSdk() {
		System.setOut(originalOut);
		server.stop();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until done answers true. */
	protected static void await(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("still waiting for " + what);
			}
			// Runs the tasks posted to the main thread, then sleeps briefly so the server and
			// network threads can move on.
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
	}

	/** Waits until the engine has printed a line starting with prefix, and returns it. */
	protected String awaitEngine(final String prefix) throws Exception {
		final String[] found = new String[1];
		await("the engine's \"" + prefix + "\"", () -> {
			// Keeps the last matching line and resets the buffer, so a later wait can never match
			// this line or anything printed before it.
			for (String line : engineOut.toString("UTF-8").split("\n")) {
				if (line.startsWith(prefix)) {
					found[0] = line;
					engineOut.reset();
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits until the server has got action, and returns the request's body. */
	protected JSONObject awaitServer(final String action) throws Exception {
		// Any request for this action seen so far ends the wait, including one sent earlier in the
		// same test.
		await("the server's " + action, () -> server.lastRequest(action) != null);
		return server.lastRequest(action);
	}

	/** Clicks a button of the latest alert dialog. */
	protected static void choose(int button) {
		// Idles first, so that a dialog shown by a posted task exists before it is looked up.
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	/** Logs in with the account behind button ("账号一" is BUTTON_NEGATIVE). */
	protected UserKF login(UserKF user, int button) throws Exception {
		user.login();
		choose(button);
		awaitEngine("UserKF 2 登陆成功! ");
		return user;
	}

	/** An initialised user plugin, as the engine creates it. */
	protected UserKF initUser() throws Exception {
		UserKF user = new UserKF(activity);
		awaitEngine("UserKF 0 user plugin init success");
		return user;
	}
}
