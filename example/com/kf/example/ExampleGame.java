/*
 * Runs a sample game under Robolectric against a local SdkServer and walks through the SDK calls a
 * game makes. GameActivity loads the native engine library, hands itself to SDKPluginWrapper and
 * asks the engine to start the plugins. It then forwards each lifecycle callback after the
 * framework's own super call. The run test starts the server on the port of the configured
 * serverUrl and creates the activity. It waits for a session, logs in through the dialog that
 * appears, prints the user id and tears the activity down.
 */
package com.kf.example;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.kf.framework.SDKNativeWrapper;
import com.kf.framework.SDKPluginWrapper;
import com.kf.framework.java.KFSDKUser;
import com.kf.framework.volley.SDKRequest;
import com.kf.stubs.SdkServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The example game, run under Robolectric: mvn -q test -Dtest=ExampleGame. It does the game's part
 * only; the lines the engine stand-in receives are printed on System.out.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/** The game's activity: loads the engine, starts the SDK and forwards its lifecycle. */
	public static class GameActivity extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The library path comes from the kf.engine system property. It must be loaded before
			// any native method such as nativeInitPlugins is called, or that call fails with
			// UnsatisfiedLinkError.
			System.load(System.getProperty("kf.engine"));
			SDKPluginWrapper.init(this);
			SDKNativeWrapper.nativeInitPlugins();
		}

		@Override
		protected void onResume() {
			super.onResume();
			SDKPluginWrapper.onResume();
		}

		@Override
		protected void onPause() {
			super.onPause();
			SDKPluginWrapper.onPause();
		}

		@Override
		protected void onStop() {
			super.onStop();
			SDKPluginWrapper.onStop();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			SDKPluginWrapper.onDestroy();
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			SDKPluginWrapper.onNewIntent(intent);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			SDKPluginWrapper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Polls up to 2000 times, which takes at least 10 seconds. Each round idles the main looper so
	 * queued Volley responses reach their listeners, then sleeps 5 ms so network threads can work.
	 * On timeout it returns without failing, so the next step's own check is what fails.
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2000 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
	}

	@Test
	public void run() throws Exception {
		SdkServer server = new SdkServer();
		server.start(Uri.parse(SDKPluginWrapper.getDeveloperInfo().get("serverUrl")).getPort());
		try {
			ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
			idleUntil(() -> SDKRequest.SESSION != null);

			SDKNativeWrapper.nativeLogin();
			ShadowLooper.idleMainLooper();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idleUntil(() -> KFSDKUser.getInstance().userId != null);
			System.out.println("userId: " + SDKNativeWrapper.nativeGetUserId());

			game.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
