/*
 * Wraps an inflated placeholder shown by a list or grid when its adapter is empty. attachTo adds
 * the view to the list's parent and registers it as the empty view, so the AdapterView switches
 * between the two. The show methods set the icon and text and mark the showing flag, and hide
 * clears both. Action rows and buttons are made visible when their listeners are set, and the
 * members after isShowing forward to the show methods under other names.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

public final class EmptyView {

	private Button submitButton1;
	private Button submitButton2;
	private View lineView;
	private LinearLayout contentLayout;
	private LinearLayout registLayout;
	private TextView textView;
	private ImageView iconView;
	private View rootView;
	private boolean showing = false;

	public EmptyView(Context context) {
		// Inflated without a parent; attachTo later supplies the parent and params.
		rootView = LayoutInflater.from(context).inflate(R.layout.empty_view, null, false);
		submitButton1 = (Button) rootView.findViewById(R.id.btn_submit1);
		submitButton2 = (Button) rootView.findViewById(R.id.btn_submit2);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ly_view);
		registLayout = (LinearLayout) rootView.findViewById(R.id.ly_regist);
		lineView = (View) rootView.findViewById(R.id.ly_line);
		iconView = (ImageView) rootView.findViewById(R.id.iv_empty_icon);
		textView = (TextView) rootView.findViewById(R.id.textViewEmpty);
		// Starts blank, the same as after hide, so no text shows until a show method runs.
		iconView.setImageBitmap(null);
		textView.setText("");
	}

	public View getView() {
		return rootView;
	}

	public void showEmpty(int resId) {
		// The flag only records that text was set; visibility is left to the AdapterView once the
		// view is attached.
		showing = true;
		iconView.setImageResource(R.drawable.emptylist_icon);
		textView.setText(resId);
	}

	/** 显示文案 **/
	public void showEmpty(int iconId, String str) {
		showing = true;
		iconView.setImageResource(iconId);
		textView.setText(str);
	}

	/**
	 * Makes the content row visible and clickable; nothing in this class hides it again.
	 */
	public void setContentClickListener(View.OnClickListener listener) {
		if (contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.setOnClickListener(listener);
		}
	}

	public void setRegistClickListener(View.OnClickListener listener) {
		if (registLayout != null) {
			// The divider line is shown together with the register row.
			lineView.setVisibility(View.VISIBLE);
			registLayout.setVisibility(View.VISIBLE);
			registLayout.setOnClickListener(listener);
		}
	}

	public void setSubmit1(String des, View.OnClickListener listener) {
		if (submitButton1 != null) {
			submitButton1.setVisibility(View.VISIBLE);
			submitButton1.setText(des);
			submitButton1.setOnClickListener(listener);
		}
	}

	public void setSubmit2(String des, View.OnClickListener listener) {
		if (submitButton2 != null) {
			submitButton2.setVisibility(View.VISIBLE);
			submitButton2.setText(des);
			submitButton2.setOnClickListener(listener);
		}
	}

	public void attachTo(GridView gridView) {
		// The list's parent must be a ViewGroup. Because the root view is added to it, attachTo
		// can run only once per EmptyView, since a view cannot have two parents.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		((ViewGroup) gridView.getParent()).addView(rootView, params);
		gridView.setEmptyView(rootView);
	}

	public void attachTo(ListView listView) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		((ViewGroup) listView.getParent()).addView(rootView, params);
		listView.setEmptyView(rootView);
	}

	public void hide() {
		showing = false;
		iconView.setImageBitmap(null);
		textView.setText("");
	}

	public boolean isShowing() {
		return showing;
	}

	// Other names the screens use for the members above.

	public void showMessage(int resId) {
		showEmpty(resId);
	}

	public void showEmptyMessage(int resId) {
		showEmpty(resId);
	}

	public void showPrompt(int iconId, String str) {
		showEmpty(iconId, str);
	}

	public void setEmptyTip(int iconId, String str) {
		showEmpty(iconId, str);
	}

	/** Shows the loading text while the first page is asked for. */
	public void showLoading() {
		// Uses the default empty icon with the loading string.
		showEmpty(R.string.loading);
	}
}
