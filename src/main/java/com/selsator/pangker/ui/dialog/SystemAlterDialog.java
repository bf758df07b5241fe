/*
 * Shows an alert as its own activity, so it can be opened from a context such as a Service. show
 * packs the AlertDialogInfo into intent extras and keeps the result callback in a static field,
 * since the callback cannot travel in the intent. onCreate rebuilds the info from the extras and
 * fills the views. A click on either button reports true or false once, clears the callback and
 * finishes the activity.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.CommonActivity;
import com.selsator.pangker.util.CommonUtil;

public class SystemAlterDialog extends CommonActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView noticeTitleView;
	private TextView noticeContentView;
	public Button confirmButton;
	public Button cancelButton;
	private boolean showConfirm = true, showCancel = true;
	/**
	 * Shared by all instances: a second show before the first dialog is answered replaces the
	 * callback, and the first answer then goes to the newer one.
	 */
	private static DialogResultListener callback;

	private AlertDialogInfo dialogInfo;

	private Handler handler = new Handler();

	/**
	 * The keys here must match the ones read in onCreate.
	 */
	public static Bundle buildExtras(AlertDialogInfo dialogInfo) {
		Bundle extras = new Bundle();
		extras.putString("DIALOG_SHOW_TYPE", dialogInfo.getType());
		extras.putString("DIALOG_SHOW_TITLE", dialogInfo.getTitle());
		extras.putString("DIALOG_SHOW_SUB_TITLE", dialogInfo.getSubTitle());
		extras.putString("DIALOG_SHOW_CONTENT", dialogInfo.getContent());
		extras.putBoolean("DIALOG_SHOW_NEED_CANCLE", dialogInfo.isNeedCancel());
		return extras;
	}

	public static void show(Context context,
			AlertDialogInfo dialogInfo, DialogResultListener callback) {
		SystemAlterDialog.callback = callback;
		Intent intent = new Intent(context, SystemAlterDialog.class);
		intent.putExtras(buildExtras(dialogInfo));
		// Starting an activity from a Service context requires a new task.
		if (context instanceof Service)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	void setNoticeContent(String noticeContent) {
		noticeContentView.setVisibility(View.VISIBLE);
		noticeContentView.setText(noticeContent);
	}

	/**
	 * Replaces the activity's own click handling on this button, so onClick and the static
	 * callback no longer run for it.
	 */
	public final void setConfirmClickListener(View.OnClickListener listener) {
		if (showConfirm) {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(listener);
		} else {
			confirmButton.setVisibility(View.GONE);
		}
	}

	public final void setCancelClickListener(View.OnClickListener listener) {
		// showCancel is set in onCreate from the info, so calling this later keeps the button
		// hidden when no cancel was asked for.
		if (showCancel) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(listener);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	public final void setNoticeContentAsync(String content) {
		// Posts to the handler created with the activity, so the runnable runs on that thread's
		// queue rather than the caller's.
		handler.post(new SystemAlterRunnable (this, content));
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			if (callback != null) {
				callback.onResult(false);
			}
		} else if (v == confirmButton) {
			if (callback != null) {
				callback.onResult(true);
			}
		}
		// Cleared after the call, so the callback fires only once and is no longer held.
		callback = null;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_system_dialog);
		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		noticeTitleView = (TextView) findViewById(R.id.tv_notice_title);
		noticeContentView = (TextView) findViewById(R.id.tv_notice_content);
		// Hidden until setNoticeContent shows it, which onCreate does below even when the content
		// is empty.
		noticeContentView.setVisibility(View.GONE);

		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
		cancelButton.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		dialogInfo = new AlertDialogInfo(extras.getString("DIALOG_SHOW_TYPE"),
				extras.getString("DIALOG_SHOW_TITLE"),
				extras.getString("DIALOG_SHOW_SUB_TITLE"),
				extras.getString("DIALOG_SHOW_CONTENT"),
				extras.getBoolean("DIALOG_SHOW_NEED_CANCLE"));

		String title = dialogInfo.getTitle();
		titleView.setText(title);
		String subTitle = dialogInfo.getSubTitle();
		// A blank subtitle hides its row instead of leaving empty space.
		if (!CommonUtil.isBlank(subTitle)) {
			noticeTitleView.setVisibility(View.VISIBLE);
			noticeTitleView.setText(subTitle);
		} else {
			noticeTitleView.setVisibility(View.GONE);
		}
		setNoticeContent(dialogInfo.getContent());
		showCancel = dialogInfo.isNeedCancel();
		if (showCancel) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}
}
