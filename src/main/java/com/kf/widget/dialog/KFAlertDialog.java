/*
 * A plain Dialog built in code: a title, content text, and a row of cancel and confirm buttons. It
 * is configured through setters that each return the dialog for chaining. A button does nothing
 * until it has a listener, and the listener receives the dialog itself. Nothing here closes the
 * dialog on a click, so the listener must dismiss it.
 */
package com.kf.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SDK 对话框：标题、内容、取消与确定按钮。
 */
public class KFAlertDialog extends Dialog {
	private final TextView titleView;
	private final TextView contentView;
	private final Button cancelButton;
	private final Button confirmButton;

	public interface OnKFDialogClickListener {
		void onClick(KFAlertDialog kfAlertDialog);
	}

	/**
	 * @param type
	 *            对话框类型，目前只有普通样式
	 */
	public KFAlertDialog(Context context, int type) {
		super(context);
		titleView = new TextView(context);
		contentView = new TextView(context);
		cancelButton = new Button(context);
		// These are the ids AlertDialog uses for its negative and positive buttons, so lookups by
		// android.R.id.button2 and button1 find these views.
		cancelButton.setId(android.R.id.button2);
		cancelButton.setText("取消");
		// Hidden until showCancelButton(true), so by default only the confirm button shows.
		cancelButton.setVisibility(View.GONE);
		confirmButton = new Button(context);
		confirmButton.setId(android.R.id.button1);
		confirmButton.setText("确定");

		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(cancelButton);
		buttons.addView(confirmButton);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Padding is given in pixels.
		root.setPadding(40, 40, 40, 40);
		root.addView(titleView);
		root.addView(contentView);
		root.addView(buttons);
		setContentView(root);
	}

	public KFAlertDialog setTitleText(String text) {
		titleView.setText(text);
		return this;
	}

	public KFAlertDialog setContentText(String text) {
		contentView.setText(text);
		return this;
	}

	public KFAlertDialog showCancelButton(boolean show) {
		cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public KFAlertDialog setCancelText(String text) {
		cancelButton.setText(text);
		return this;
	}

	public KFAlertDialog setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}

	public KFAlertDialog setConfirmClickListener(OnKFDialogClickListener listener) {
		confirmButton.setOnClickListener(clickHandler(listener));
		return this;
	}

	public KFAlertDialog setCancelClickListener(OnKFDialogClickListener listener) {
		cancelButton.setOnClickListener(clickHandler(listener));
		return this;
	}

	/**
	 * Hands the listener this dialog rather than the clicked view; the listener must not be null,
	 * or the click throws.
	 */
	private View.OnClickListener clickHandler(final OnKFDialogClickListener listener) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick(KFAlertDialog.this);
			}
		};
	}
}
