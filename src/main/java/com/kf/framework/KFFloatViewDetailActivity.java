/*
 * Shows the current user id in a single centered text view, titled as the user center.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.kf.framework.java.KFSDKUser;

/**
 * 用户中心：显示当前登录账号
 */
public class KFFloatViewDetailActivity extends Activity {

	/**
	 * Needs an Activity; starting it from a plain Context would need FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, KFFloatViewDetailActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户中心");
		TextView userView = new TextView(this);
		userView.setGravity(Gravity.CENTER);
		// Read once at creation, so a later login shows only after recreation; before login the
		// text ends in "null".
		userView.setText("用户ID: " + KFSDKUser.getInstance().userId);
		setContentView(userView);
	}
}
