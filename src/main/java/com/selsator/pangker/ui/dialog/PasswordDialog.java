/*
 * Password entry dialog with a show-password checkbox and an optional remember checkbox. The
 * constructor wires both buttons to PasswordDialogClickListener and the show checkbox to
 * PasswordVisibilityListener, and registers the dialog itself as the edit box's text watcher.
 * setConfirmListener makes the remember checkbox visible, because only the PasswordConfirmListener
 * receives its state. resetAndShow and setContentAndShow set the text, hide the hint row and show
 * the check row before showing. The methods at the end forward to getContent, hasContent and
 * resetAndShow under other names.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

public final class PasswordDialog extends Dialog implements TextWatcher {

	Context context;
	private TextView titleView, hintView;
	EmojiconEditText contentEdit;

	Button confirmButton;
	Button cancelButton;
	private CheckBox passCheck;
	CheckBox recordCheck;
	private LinearLayout hintContainer, checkContainer;

	ButtonResultListener resultListener;
	PasswordConfirmListener confirmListener;

	public PasswordDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		setContentView(R.layout.dialog_password);

		titleView = (TextView) findViewById(R.id.txtTitle);
		hintView = (TextView) findViewById(R.id.txtHint);
		contentEdit = (EmojiconEditText) findViewById(R.id.edContent);
		
		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
		passCheck = (CheckBox) findViewById(R.id.checkPass);
		recordCheck = (CheckBox) findViewById(R.id.isRecordPass);
		recordCheck.setVisibility(View.GONE);

		hintContainer = (LinearLayout) findViewById(R.id.hintLayout);
		checkContainer = (LinearLayout) findViewById(R.id.checkLayout);

		cancelButton.setOnClickListener(buttonClickListener);
		confirmButton.setOnClickListener(buttonClickListener);
		passCheck.setOnCheckedChangeListener(checkChangeListener);

		contentEdit.addTextChangedListener(this);
	}

	/**
	 * Field initializers run before the constructor body, so these listeners exist when the
	 * constructor attaches them.
	 */
	View.OnClickListener buttonClickListener = new PasswordDialogClickListener(this);

	CompoundButton.OnCheckedChangeListener checkChangeListener = new PasswordVisibilityListener(this);

	/**
	 * 设置取消 确定按钮的监听
	 * 
	 * @param listener
	 */
	public void setResultListener(ButtonResultListener listener) {
		this.resultListener = listener;
	}

	/**
	 * 设置确定监听
	 * 
	 * @param confirmListener
	 */
	public void setConfirmListener(PasswordConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
		recordCheck.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public boolean hasContent() {
		// True only for text that CommonUtil.isBlank rejects as blank; the confirm button stays
		// open on false.
		return !CommonUtil.isBlank(contentEdit.getText().toString());
	}

	/**
	 * 获取当前内容
	 * 
	 * @return
	 */
	public String getContent() {
		return contentEdit.getText().toString();
	}

	/**
	 * 清除内容
	 */
	public void clearContent() {
		contentEdit.setText("");
	}

	/**
	 * 重置编辑框，隐藏提示信息
	 */
	public void resetAndShow() {
		contentEdit.setText("");
		hintContainer.setVisibility(View.GONE);
		checkContainer.setVisibility(View.VISIBLE);
		show();
	}

	/**
	 * 设置内容并显示
	 * 
	 * @param content
	 */
	public void setContentAndShow(String content) {
		contentEdit.setText(content);
		// content must not be null, since its length places the cursor at the end of the text.
		contentEdit.setSelection(content.length());
		hintContainer.setVisibility(View.GONE);
		checkContainer.setVisibility(View.VISIBLE);
		show();
	}

	@Override
	public void onBackPressed() {
		// Back closes the dialog only while the cancel button is visible; otherwise it is ignored.
		if (cancelButton.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Fires on every change, including the setText calls in resetAndShow and
		// setContentAndShow.
		hintContainer.setVisibility(View.GONE);
		checkContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}


	// Other names the screens use for the members above.

	public String getPassword() {
		// Returns the text exactly as typed, untrimmed.
		return getContent();
	}

	public String getText() {
		return getContent();
	}

	public String getChangedValue() {
		return getContent();
	}

	public boolean hasPassword() {
		return hasContent();
	}

	public boolean isValid() {
		return hasContent();
	}

	public boolean checkPassword() {
		// Only checks that something non-blank was typed; no value is compared.
		return hasContent();
	}

	public void showDialog() {
		// Clears any earlier text before showing.
		resetAndShow();
	}
}
