/*
 * Base dialog with a fixed layout: a title, an optional notice title and content, an optional
 * checkbox row, and confirm and cancel buttons. The constructor hides the content and the checkbox
 * row and makes cancel dismiss by default; callers set texts and listeners before show().
 * setConfirmListener and setCancelListener obey the two visibility flags, while setConfirmButton
 * and setCancelButton always show their button. Subclasses get toast helpers and a PreferenceStore
 * that is created lazily.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

/**
 * 默认的Dialog样式
 * 
 * 
 */
public class SystemDialog extends Dialog {

	protected Context context;
	private TextView titleView;
	private TextView noticeTitleView;
	private TextView noticeContentView;
	private RelativeLayout checkLayout;
	private CheckBox checkBox;
	protected Button confirmButton;
	protected Button cancelButton;
	/**
	 * Created on the first putPreference call and reused after that.
	 */
	private PreferenceStore preferenceStore;
	/**
	 * Only hideCancelButton clears this, and nothing sets it back. Once cleared, setCancelListener
	 * hides cancel, though setCancelButton still shows it.
	 */
	private boolean cancelVisible = true;
	/**
	 * Private and never changed in this class, so setConfirmListener always shows and wires
	 * confirm.
	 */
	private boolean confirmVisible = true;

	public SystemDialog(Context context) {
		super(context, R.style.MyDialog);
		// The feature request must precede setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pangker_system_dialog);
		this.context = context;
		getWindow();

		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		noticeTitleView = (TextView) findViewById(R.id.tv_notice_title);
		noticeContentView = (TextView) findViewById(R.id.tv_notice_content);
		// The content starts hidden. setNoticeContentText, or setNoticeContent with a positive id,
		// reveals it.
		noticeContentView.setVisibility(View.GONE);

		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
		// This default dismiss stays in place until setCancelListener or setCancelButton replaces
		// it.
		cancelButton.setOnClickListener(new SystemDismissListener(this));

		checkLayout = (RelativeLayout) findViewById(R.id.ry_check_notice);
		checkLayout.setVisibility(View.GONE);
		checkBox = (CheckBox) findViewById(R.id.ck_checkbox);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	public void showCheckLayout() {
		checkLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the top title view alone. A positive resource id fills and shows the notice title,
	 * while zero or a negative id hides it.
	 */
	@Override
	public void setTitle(int titleId) {
		if (titleId > 0) {
			noticeTitleView.setVisibility(View.VISIBLE);
			noticeTitleView.setText(titleId);
		} else {
			noticeTitleView.setVisibility(View.GONE);
		}
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * Ids of zero or less are ignored, so the content keeps its earlier text and visibility.
	 */
	public void setNoticeContent(int noticeId) {
		if (noticeId > 0) {
			noticeContentView.setVisibility(View.VISIBLE);
			noticeContentView.setText(noticeId);
		}
	}

	public void setNoticeContentText(String content) {
		noticeContentView.setVisibility(View.VISIBLE);
		noticeContentView.setText(content);
	}

	/**
	 * Sets no label; the text comes from the layout or from setButtonTexts.
	 */
	public void setConfirmListener(android.view.View.OnClickListener callback) {
		if (confirmVisible) {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(callback);
		} else {
			confirmButton.setVisibility(View.GONE);
		}

	}

	public void setCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	public void setCancelListener(android.view.View.OnClickListener callback) {
		if (cancelVisible) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(callback);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A title that CommonUtil.isBlank treats as blank hides the notice title row.
	 */
	public void setNoticeTitle(String noticeTitle) {
		if (!CommonUtil.isBlank(noticeTitle)) {
			noticeTitleView.setVisibility(View.VISIBLE);
			noticeTitleView.setText(noticeTitle);
		} else {
			noticeTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignores the visibility flags, so confirm is shown even if something hid it earlier.
	 */
	public void setConfirmButton(String cbt,
			android.view.View.OnClickListener calllback) {
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(cbt);
		confirmButton.setOnClickListener(calllback);
	}

	/**
	 * Ignores cancelVisible, so this shows cancel even after hideCancelButton.
	 */
	public void setCancelButton(String cct,
			android.view.View.OnClickListener calllback) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(cct);
		cancelButton.setOnClickListener(calllback);
	}

	public void setButtonTexts(String cbt, String cct) {
		confirmButton.setText(cbt);
		cancelButton.setText(cct);

	}

	/**
	 * The store is built from getContext() on first use; later calls reuse it.
	 */
	protected final void putPreference(String key, boolean value) {
		if (preferenceStore == null)
			preferenceStore = new PreferenceStore(getContext());
		preferenceStore.putBoolean2(key, value);
	}

	public void hideCancelButton() {
		cancelVisible = false;
		cancelButton.setVisibility(View.GONE);
	}

	public void hideNoticeTitle() {
		noticeTitleView.setVisibility(View.GONE);
	}

	public void setButtonTextsById(int cbtId, int cctId) {
		confirmButton.setText(cbtId);
		cancelButton.setText(cctId);
	}

	/**
	 * Both toast helpers use the dialog's getContext() rather than the context field.
	 */
	protected final void showToast(int messageId) {
		Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
	}

	protected final void showToastText(String toast) {
		Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the checkbox even when its row is hidden.
	 */
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public boolean isCheckLayoutVisible() {
		return checkLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * TextView.setTextSize(float) treats the values as sp, so passing 16 gives 16sp text.
	 */
	public void setTextSizes(int noticeTitleSize, int nofitySize) {
		noticeTitleView.setTextSize(noticeTitleSize);
		noticeContentView.setTextSize(nofitySize);
	}
}
