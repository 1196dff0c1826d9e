/*
 * Draws an orange circular "KF" button in its own window above the game and opens the user center
 * through MatrixChannel when tapped. The button is built once in the constructor. showMenu adds it
 * to the window manager the first time and afterwards only makes it visible. hideMenu keeps the
 * window but hides the button, and destroyMenu removes it.
 */
package com.kf.framework.floatView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kf.framework.MatrixChannel;

/**
 * 游戏上方的悬浮按钮，点击打开用户中心。
 */
public class FloatMenu {
	/**
	 * Window width and height in pixels, so the physical size varies with screen density.
	 */
	private static final int SIZE = 120;

	private final WindowManager windowManager;
	private final TextView button;
	private boolean added;

	private FloatMenu(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.rgb(192, 64, 0));
		button = new TextView(context);
		button.setBackground(circle);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.WHITE);
		button.setText("KF");
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MatrixChannel.getInstance().userCenter(null);
			}
		});
	}

	public void showMenu() {
		if (!added) {
			// From API 26 on, TYPE_APPLICATION_OVERLAY is the overlay type open to apps; older
			// versions use TYPE_PHONE.
			int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_PHONE;
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(SIZE, SIZE, type,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			lp.gravity = Gravity.START | Gravity.TOP;
			windowManager.addView(button, lp);
			// Guards against adding the same view twice, which the window manager rejects.
			added = true;
		}
		button.setVisibility(View.VISIBLE);
	}

	public void hideMenu() {
		button.setVisibility(View.GONE);
	}

	public void destroyMenu() {
		if (added) {
			windowManager.removeView(button);
			added = false;
		}
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public FloatMenu build() {
			return new FloatMenu(context);
		}
	}
}
