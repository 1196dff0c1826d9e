/*
 * Lifecycle hooks for plugins that follow the game activity; each mirrors the Activity callback of
 * the same name and takes the same arguments.
 */
package com.kf.framework;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏 Activity 的生命周期，由 SDKPluginWrapper.on* 转发
 */
public interface IActivityCallback {

	void onPause();

	void onResume();

	void onRestart();

	void onNewIntent(Intent intent);

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);
}
