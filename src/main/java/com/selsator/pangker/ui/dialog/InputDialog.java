/*
 * A reusable text-entry dialog with a title, an emoji-capable editor and confirm and cancel
 * buttons. Each show method stores the caller's InputListener, sets the hint, the text and a
 * single EmojiLengthFilter, then calls show(), which puts the cursor at the end and opens the soft
 * keyboard 250 ms later through a Timer. The editor and listener fields are package-private
 * because ConfirmListener2 and CancelListener2 read them on clicks; confirm delivers the text to
 * the listener, cancel does not.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.input.EmojiLengthFilter;

import java.util.Timer;

public class InputDialog extends Dialog {

	private Button cancelButton;
	private Button confirmButton;

	private TextView titleView;
	/**
	 * Both button listeners read this field, so it has to be assigned before either button can be
	 * clicked, as the constructor does.
	 */
	EmojiconEditText input;

	/**
	 * Replaced on every show call, so a reused dialog reports only to the listener from its latest
	 * show; when it is null, confirm just closes the dialog.
	 */
	InputListener listener;

	public InputDialog(Activity activity) {
		// Window features have to be requested before setContentView; Android rejects the request
		// once content has been added.
		super(activity, R.style.MyDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_editview);

		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		input = (EmojiconEditText) findViewById(R.id.et_dialog);

		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
		confirmButton.setOnClickListener(new ConfirmListener2(this));

		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
		cancelButton.setOnClickListener(new CancelListener2(this));

	}

	/**
	 * 限制输入框的行数
	 * 
	 * @param lines
	 */
	public void limitLines(int lines) {
		input.setMaxLines(lines);
	}

	public void showWithHintRes(int titleId, String defaultText, int hint, int maxLength, InputListener listener) {
		this.listener = listener;
		input.setHint(hint);
		titleView.setText(titleId);
		// defaultText is set before this call's filter is installed, so maxLength limits later
		// typing but not the default text; setFilters also drops any filter left from an earlier
		// show.
		input.setText(defaultText);
		input.setFilters(new InputFilter[] { new EmojiLengthFilter(maxLength, getContext()) });
		show();
	}

	public void showWithTitleAndHint(int titleId, String defaultText, String hint, int maxLength, InputListener listener) {
		this.listener = listener;
		input.setHint(hint);
		titleView.setText(titleId);
		input.setText(defaultText);
		input.setFilters(new InputFilter[] { new EmojiLengthFilter(maxLength, getContext()) });
		show();
	}

	protected final void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard without conditions; the token ties the request to the window
		// that holds the given view.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * Leaves the title text as it was and caps input at 18 by the filter's own measure.
	 */
	public void showGroupNameInput(String groupName, InputListener listener) {
		this.listener = listener;
		input.setHint(R.string.inputing_group_name);
		input.setText(groupName);
		input.setFilters(new InputFilter[] { new EmojiLengthFilter(18, getContext()) });
		show();
	}

	public void showWithHint(String defaultText, String hint, int maxLength, InputListener listener) {
		this.listener = listener;
		input.setHint(hint);
		input.setText(defaultText);
		input.setFilters(new InputFilter[] { new EmojiLengthFilter(maxLength, getContext()) });
		show();
	}

	/**
	 * 没有表情的输入框
	 * 
	 * @param title
	 * @param defaultText
	 * @param hint
	 * @param maxLength
	 * @param listener
	 */
	public void showNoEmojiEditor(String title, String defaultText, String hint, int maxLength, InputListener listener) {
		this.listener = listener;
		input.a("noemoji");
		input.setHint(hint);
		titleView.setText(title);
		input.setText(defaultText);
		input.setFilters(new InputFilter[] { new EmojiLengthFilter(maxLength, getContext()) });
		show();
	}

	/**
	 * 带表情的输入框
	 * 
	 * @param title
	 * @param defaultText
	 * @param hint
	 * @param listener
	 */
	public void showEmojiEditor(String title, String defaultText, String hint, InputListener listener) {
		this.listener = listener;
		input.a("");
		input.setHint(hint);
		titleView.setText(title);
		input.setText(defaultText);
		// A cap of 100 is used here instead of a maxLength from the caller.
		input.setFilters(new InputFilter[] { new EmojiLengthFilter(100, getContext()) });
		show();
	}

	@Override
	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	@Override
	public void show() {
		super.show();
		// 光标移到文字末尾
		input.setSelection(input.getText().toString().length());
		// 延时弹出软键盘
		final InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The task runs 250 ms later on the Timer's own background thread, not on the UI thread.
		new Timer().schedule(new KeyboardShowTask(imm), 250);
	}

	// Other names the screens use for the members above.

	/** The text in the editor. */
	public String getChangedValue() {
		// Returns the live editor text, so after cancel it still holds whatever was typed.
		return input.getText().toString();
	}

	/** The editor's input type (android.text.InputType), e.g. 1 for plain text. */
	public void setMode(int inputType) {
		input.setInputType(inputType);
	}

	public void showInputDialog(int titleId, String defaultText, String hint, int maxLength, InputListener listener) {
		showWithTitleAndHint(titleId, defaultText, hint, maxLength, listener);
	}

	public void setDialogTitle(String title) {
		setTitleText(title);
	}
}
