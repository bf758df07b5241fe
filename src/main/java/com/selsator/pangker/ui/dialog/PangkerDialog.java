/*
 * Builds on SystemDialog to offer prepared prompt dialogs. Each show method fills the title,
 * notice title and content, installs a confirm and cancel listener pair, turns off cancel on
 * outside touch, and then shows. Every listener pair dismisses and reports true or false to the
 * ButtonResultListener held here, and the typed pair also stores the check box choice as a
 * preference. The later methods forward to the earlier ones under other names.
 */
package com.selsator.pangker.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;

public class PangkerDialog extends SystemDialog {
	PangkerApplication app;
	/**
	 * Read directly by the listener classes in this package; when it is null, clicks only dismiss.
	 */
	ButtonResultListener resultListener;
	private Handler handler;

	public PangkerDialog(ButtonResultListener resultListener, Context context) {
		super(context);
		handler = new Handler();
		this.resultListener = resultListener;
		// Casts the application context, so the app must run with PangkerApplication as its
		// application class; the typed listeners read the user id from it.
		app = (PangkerApplication) context.getApplicationContext();
	}

	/** 设置带偏好设置选择框的弹出框 */
	public void showTypedDialog(int dealType, String noticeTitle, String noticeContent, boolean showPrefer) {
		this.setTitleText("温馨提示");
		setNoticeTitle(noticeTitle);
		setNoticeContentText(noticeContent);
		// The typed listeners save the check box state under a key chosen by dealType before
		// reporting the result.
		setConfirmListener(new TypedConfirmListener(this, dealType));
		this.setCanceledOnTouchOutside(false);
		setCancelListener(new TypedCancelListener(this, dealType));
		if (showPrefer) {
			// The check box shows only when asked for, and the typed listeners save it only while
			// it is visible.
			showCheckLayout();
		}
		show();
	}

	public void showDialog(String Title, String noticeTitle, String noticeContent) {
		setTitleText(Title);
		setNoticeTitle(noticeTitle);
		setNoticeContentText(noticeContent);
		setConfirmListener(new ConfirmCloseListener(this));
		this.setCanceledOnTouchOutside(false);
		setCancelListener(new CancelCloseListener(this));

		show();
	}

	/** 温馨提示类别Dialog的弹出框 */
	public void showConfirmDialog(String noticeTitle, String noticeContent, boolean showPrefer) {
		this.setTitleText("温馨提示");
		setNoticeTitle(noticeTitle);
		setNoticeContentText(noticeContent);
		setConfirmListener(new ConfirmListener(this));
		this.setCanceledOnTouchOutside(false);
		setCancelListener(new CancelListener(this));
		if (showPrefer) {
			showCheckLayout();
		}
		show();
	}

	/** 温馨提示类别Dialog的弹出框,不带偏好设置选择框 */
	public void showSimpleDialog(String noticeTitle, String noticeContent) {
		this.showConfirmDialog(noticeTitle, noticeContent, false);
	}

	/** 无标题直接显示内容 */
	public void showSimpleDialog(String message, boolean show) {
		// A null notice title is passed on, and the content carries the message.
		this.showConfirmDialog(null, message, show);
	}

	public void showTitleDialog(int title, int message) {
		this.setTitleText("温馨提示");
		this.setTitle(title);
		this.setNoticeContent(message);
		this.setConfirmListener(new ConfirmTitleListener(this));
		this.setCanceledOnTouchOutside(false);
		this.setCancelListener(new CancelTitleListener(this));

		show();
	}

	public void setMessage(String message) {
		// Changes the confirm button's label, the same as setConfirmText and setFirstButtonText
		// do.
		this.confirmButton.setText(message);
	}

	public void showMusicNetPrompt() {
		this.showTitleDialog(0, R.string.net_prompt_music);
	}

	public void setButtonText(String text) {
		// Changes the cancel button's label, the same as setSecondButtonText does.
		this.cancelButton.setText(text);
	}

	// Other names the screens use for the members above.

	/** A dialog of the given deal type with its "remember" check box when showPrefer is set. */
	public void showCheckDialog(int dealType, String noticeTitle, String noticeContent, boolean showPrefer) {
		showTypedDialog(dealType, noticeTitle, noticeContent, showPrefer);
	}

	public void showOptionConfirm(int dealType, String noticeTitle, String noticeContent, boolean showPrefer) {
		showTypedDialog(dealType, noticeTitle, noticeContent, showPrefer);
	}

	public void showConfirm(String noticeTitle, String noticeContent, boolean showPrefer) {
		showConfirmDialog(noticeTitle, noticeContent, showPrefer);
	}

	public void showMessage(String noticeTitle, String noticeContent) {
		showConfirmDialog(noticeTitle, noticeContent, false);
	}

	public void showMessage(String message, boolean showPrefer) {
		showSimpleDialog(message, showPrefer);
	}

	/** A titled list of choices; a tap goes to listener with the item's index. */
	public void showItemsDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
		// A separate framework AlertDialog on the same context; the listener pairs and the result
		// listener here play no part in it.
		new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
	}

	/** Text sizes (sp) of the notice title and the content. */
	public void setMessageStyle(int noticeTitleSize, int contentSize) {
		setTextSizes(noticeTitleSize, contentSize);
	}

	public void setConfirmText(String text) {
		this.confirmButton.setText(text);
	}

	public void setFirstButtonText(String text) {
		this.confirmButton.setText(text);
	}

	public void setSecondButtonText(String text) {
		this.cancelButton.setText(text);
	}

	public void dismissDialog() {
		dismiss();
	}
}
