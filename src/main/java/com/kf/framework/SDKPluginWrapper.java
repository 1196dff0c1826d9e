/*
 * Static hub shared by the plugins: it holds the current context, the main-thread and GL-thread
 * handlers and the GL view, creates plugin objects by reflection, and loads developer.properties
 * once into a table that other classes read and extend. getPluginConfigure turns that table into
 * the plugin map. A single registered IActivityCallback receives every lifecycle forwarder.
 * initPlugin returns null until init, changeContext or initFromNativeActivity has set a context,
 * so one of these must run first. getDeveloperInfo needs KFApplication to be ready.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.kf.utils.KFLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public class SDKPluginWrapper {
	protected static Context sContext = null;
	protected static GLSurfaceView sGLSurfaceView = null;
	/**
	 * Handler() binds to the looper of the thread that makes it, so init must first run on the
	 * main thread for runOnMainThread to post there.
	 */
	protected static Handler sMainThreadHandler = null;
	/**
	 * Used by runOnGLThread when no GL view is set.
	 */
	protected static Handler sGLThreadHandler = null;

	/**
	 * Loaded on first getDeveloperInfo; later changes live only in memory.
	 */
	private static Hashtable<String, String> developerInfo;

	private static String[] arrPlugins = { "PluginUser", "PluginStatistic", "PluginIAP" };

	/**
	 * Holds one callback; setActivityCallback replaces the previous one.
	 */
	private static IActivityCallback activityCallback;

	public static void init(Context context) {
		sContext = context;

		// Only the first call creates the handler; later calls keep the existing one.
		if (null == sMainThreadHandler) {
			sMainThreadHandler = new Handler();
		}
	}

	public static void changeContext(Context context) {
		sContext = context;

		if (null == sMainThreadHandler) {
			sMainThreadHandler = new Handler();
		}
	}
	
	public static void setGLSurfaceView(GLSurfaceView glSurfaceView) {
		sGLSurfaceView = glSurfaceView;
	}

	protected static void initFromNativeActivity(Activity activity) {
		// Sets no handler, so runOnMainThread falls back to runOnUiThread on this activity.
		sContext = activity;
	}

	protected static Object initPlugin(String className) {
		KFLog.i("class name : ----" + className + "----");
		Class<?> pluginClass = null;
		try {
			// Slash-separated names are accepted, e.g. "com/kf/framework/UserKF" becomes
			// "com.kf.framework.UserKF".
			pluginClass = Class.forName(className.replace('/', '.'));
		} catch (ClassNotFoundException e) {
			KFLog.e("Class " + className + " not found.");
			e.printStackTrace();
			return null;
		}

		try {
			Context context = SDKPluginWrapper.getContext();

			if (null != context) {
				// The plugin class needs a constructor taking one Context; any reflection or
				// constructor failure, such as StatisticKF rejecting a non-Activity context, is
				// printed and null is returned.
				return pluginClass.getDeclaredConstructor(Context.class).newInstance(context);
			} else {
				KFLog.e("Plugin " + className + " wasn't initialized.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	protected static int getPluginType(Object pluginInstance) {
		int retType = -1;
		try {
			// getField finds only a public field, inherited ones included; if it is missing or not
			// an Integer, -1 is returned.
			Field field = pluginInstance.getClass().getField("PluginType");
			retType = (Integer) field.get(pluginInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retType;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Preference order is the GL view's queue, then the GL handler; with neither, the runnable
	 * runs at once on the calling thread.
	 */
	public static void runOnGLThread(final Runnable runnable) {
		if (null != sGLSurfaceView) {
			sGLSurfaceView.queueEvent(runnable);
		} else if (null != sGLThreadHandler) {
			sGLThreadHandler.post(runnable);
		} else {
			// Main thread
			KFLog.i("call back invoked on main thread");
			runnable.run();
		}
	}

	/**
	 * With no handler and no Activity context, the runnable is dropped without running.
	 */
	public static void runOnMainThread(final Runnable runnable) {
		if (null != sMainThreadHandler) {
			sMainThreadHandler.post(runnable);
		} else if (null != sContext && sContext instanceof Activity) {
			((Activity) sContext).runOnUiThread(runnable);
		}
	}

	/**
	 * Entries whose keys start with "Plugin" become the plugin map, and a statistic plugin is
	 * always present in the result. Developer info must contain a "channel" entry; a missing one
	 * throws.
	 */
	public static Hashtable<String, String> getPluginConfigure() {
		Hashtable<String, String> configs = new Hashtable<String, String>();

		// Loading developer information
		Hashtable<String, String> info = SDKPluginWrapper.getDeveloperInfo();
		// Copies every key starting with "Plugin", e.g. PluginUser=UserKF, with its value.
		for (String key : info.keySet()) {
			if (key.startsWith("Plugin")) {
				configs.put(key, info.get(key));
			}
		}
		// 渠道号包含 reverse 或 baidufromcp 时，重置插件类
		if (SDKPluginWrapper.getDeveloperInfo().get("channel").contains("reverse")
				|| SDKPluginWrapper.getDeveloperInfo().get("channel").contains("baidufromcp")) {
			// Clearing first means no configured plugin survives; a channel such as "test_reverse"
			// yields exactly the three KF defaults below.
			configs.clear();
			configs.put("PluginUser", "UserKF");
			configs.put("PluginStatistic", "StatisticKF");
			configs.put("PluginIAP", "PayKF");
		}

		// E.g. properties with only PluginUser=UserKF come back with PluginStatistic=StatisticKF
		// added.
		if (!configs.containsKey("PluginStatistic")) {
			configs.put("PluginStatistic", "StatisticKF");
		}
		return configs;
	}

	public static Hashtable<String, String> getDeveloperInfo() {
		if (developerInfo == null) {
			developerInfo = new Hashtable<String, String>();
			Properties properties = new Properties();
			AssetManager am = KFApplication.getApplication().getAssets();
			// try-with-resources closes the stream; a missing asset is printed and leaves the
			// table empty.
			try (InputStream inf = am.open("developer.properties")) {
				properties.load(inf);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Set<Entry<Object, Object>> set = properties.entrySet();
			Iterator<Entry<Object, Object>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Entry<Object, Object> entry = iterator.next();
				// Keys and values are stored as their toString forms.
				developerInfo.put(entry.getKey().toString(), entry.getValue()
						.toString());
			}
		}
		return developerInfo;
	}

	public static void addDeveloperInfo(String key, String value) {
		// Does nothing before the first getDeveloperInfo call, so a value added that early is
		// lost.
		if (developerInfo == null) {
			return;
		}
		developerInfo.put(key, value);
	}

	public static void setActivityCallback(IActivityCallback callback) {
		activityCallback = callback;
	}

	/*-------------------- activity events -------------------*/

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each lifecycle forwarder does nothing until setActivityCallback runs; with
		// MatrixChannel's callback, only pause, resume, stop and destroy do work.
		if (activityCallback != null) {
			KFLog.d("kf_framework", "onActivityResult invoked");
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
			KFLog.d("kf_framework", "onBackPressed invoked");
		}
	}

	public static void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
			KFLog.d("kf_framework", "onPause invoked");
		}

	}

	public static void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
			KFLog.d("kf_framework", "onResume invoked");
		}
	}

	public static void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
			KFLog.d("kf_framework", "onNewIntent invoked");
		}

	}

	public static void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
			KFLog.d("kf_framework", "onStop invoked");
		}
	}

	public static void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
			KFLog.d("kf_framework", "onDestroy invoked");
		}
	}

	public static void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
			KFLog.d("kf_framework", "onRestart invoked");
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			activityCallback.onConfigurationChanged(newConfig);
			KFLog.d("kf_framework", "onConfigurationChanged invoked");
		}
	}

}
