/*
 * Two-button confirmation dialog. The constructor wires confirm and cancel to listeners that read
 * the callback field only at click time, so showMessage just stores the callback and text, then
 * shows. Either click dismisses the dialog and reports true or false.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

/**
 * 消息确认对话框
 * 
 * 
 */
public final class MessageChooseDialog extends Dialog {
	private Button confirmButton;
	protected Button cancelButton;
	private TextView messageView;
	/**
	 * Package-private so the two listeners can read it. It is replaced on every showMessage call
	 * and is null before the first one, in which case clicks only dismiss.
	 */
	ButtonResultListener callback;

	public MessageChooseDialog(Context context) {
		super(context, R.style.MyDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_choose_dialog);
		messageView = (TextView) findViewById(R.id.tv_notice_content);
		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
		confirmButton.setOnClickListener(new MessageConfirmListener(this));
		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
		cancelButton.setOnClickListener(new MessageCancelListener(this));
	}

	public final void showMessage(String message, ButtonResultListener callback) {
		this.callback = callback;
		this.messageView.setText(message);
		show();
	}

	/**
	 * Only the labels change; the listeners stay as the constructor wired them.
	 */
	public final void setButtonTexts(String cbt, String cct) {
		confirmButton.setText(cbt);
		cancelButton.setText(cct);
	}

}
