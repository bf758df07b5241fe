/*
 * Builds two detached views for a list: a search header that sits above the rows and an empty view
 * that the list shows in its place when it has no items. Each view has its own search box and
 * clear button. One SearchTextWatcher is registered on both boxes, so typing in either one copies
 * the trimmed text into the other, toggles both clear buttons and reports the text to the
 * callback. attachTo puts both views into the list's parent and the list. The remaining setters
 * change the hint, the icon and the message of the empty view.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.activity.R;

public final class EmptyListView implements View.OnClickListener {
	// 空List视图
	private View emptyView;
	private ImageView emptyIcon;
	private TextView emptyText;
	// 搜索栏头部
	private View searchView;
	/**
	 * Set in the constructor and read by SearchTextWatcher; it may be null, and then text changes
	 * are not reported.
	 */
	OnTextSubmitListener callback;
	// 查找文本框
	EmojiconEditText searchEdit;
	// 清楚按钮
	ImageView clearButton;
	private EmojiconEditText emptyEdit;
	// 清楚按钮
	ImageView emptyClearButton;
	// layout
	private RelativeLayout searchLayout;
	private RelativeLayout emptyLayout;
	// TextWatch
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	/**
	 * The field initializer has already created textWatcher before this body runs, so it can be
	 * registered on both boxes here. Both layouts are inflated without a parent and stay detached
	 * until attachTo adds them.
	 */
	public EmptyListView(Context context, OnTextSubmitListener callback) {

		searchView = LayoutInflater.from(context).inflate(R.layout.fliter_layout, null, false);
		searchLayout = (RelativeLayout) searchView.findViewById(R.id.fliter_layout);
		searchEdit = (EmojiconEditText) searchView.findViewById(R.id.et_search);
		clearButton = (ImageView) searchView.findViewById(R.id.btn_clear);
		// The clear button starts hidden and only appears once the watcher sees non-blank text.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
		this.callback = callback;
		searchEdit.addTextChangedListener(textWatcher);

		// 空列表视图
		emptyView = LayoutInflater.from(context).inflate(R.layout.empfliter_layout, null, false);
		emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.empfliter_layout);
		emptyEdit = (EmojiconEditText) emptyView.findViewById(R.id.et_search);
		emptyClearButton = (ImageView) emptyView.findViewById(R.id.btn_clear);
		emptyClearButton.setVisibility(View.GONE);
		emptyClearButton.setOnClickListener(this);
		this.callback = callback;
		emptyEdit.addTextChangedListener(textWatcher);
		// 列表为空 icon
		emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
		emptyText = (TextView) emptyView.findViewById(R.id.textViewEmpty);
		// Icon and text start empty, so nothing shows until setEmptyState, showEmptyMessage or
		// showLoadingView fills them.
		emptyIcon.setImageBitmap(null);
		emptyText.setText("");
	}
	
	/**
	 * 设置默认搜索提示
	 */
	public void updateHints() {
		if (searchEdit != null)
			searchEdit.setHint(R.string.hint_search);

		if (emptyEdit != null)
			emptyEdit.setHint(R.string.hint_search);
	}

	/**
	 * 设置空List的图标和文本
	 * 
	 * @param iconRes
	 * @param emptyNoticeRes
	 */
	public void setEmptyState(int iconRes, int emptyNoticeRes) {
		// An iconRes of 0 or below hides the icon instead of loading a resource. emptyNoticeRes is
		// always applied as a string resource id.
		if (iconRes > 0) {
			emptyIcon.setVisibility(ImageView.VISIBLE);
			emptyIcon.setImageResource(iconRes);
		} else
			emptyIcon.setVisibility(ImageView.GONE);
		// 提示语设置
		emptyText.setText(emptyNoticeRes);
	}

	/**
	 * 绑定ListView
	 * 
	 * @param listView
	 */
	public void attachTo(ListView listView) {
		// The list must already have a ViewGroup parent, or the cast or addView fails. The empty
		// view fills that parent, and setEmptyView makes the list switch between itself and
		// emptyView.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		((ViewGroup) listView.getParent()).addView(emptyView, params);
		listView.setEmptyView(emptyView);
		// Older Android versions reject addHeaderView once an adapter is set, so call attachTo
		// before setAdapter.
		listView.addHeaderView(searchView);
	}

	public void setHint(String hint) {
		if (searchEdit != null)
			searchEdit.setHint(hint);

		if (emptyEdit != null)
			emptyEdit.setHint(hint);
	}

	public void focusEdit(boolean isEmptyEdit) {
		if (isEmptyEdit) {
			emptyEdit.requestFocus();
			// Putting the selection at the text length places the cursor after the last character.
			emptyEdit.setSelection(emptyEdit.getText().length());
		} else {
			searchEdit.requestFocus();
			searchEdit.setSelection(searchEdit.getText().length());
		}
	}

	public void adjustPadding() {
		// The 25 pixels of right padding are applied to both layouts, so the header and the empty
		// view stay aligned.
		this.searchLayout.setPadding(0, 0, 25, 0);
		this.emptyLayout.setPadding(0, 0, 25, 0);
	}

	/**
	 * The equality checks stop a loop. setText fires the shared watcher, which calls back into
	 * this method, and a box whose text already matches is left alone. A null string throws.
	 */
	public void setSearchText(String string) {
		if (searchEdit != null)
			if (!string.equals(searchEdit.getText().toString()))
				searchEdit.setText(string);
		if (emptyEdit != null)
			if (!string.equals(emptyEdit.getText().toString()))
				emptyEdit.setText(string);
	}

	public void showEmptyMessage(String emptyMessage) {
		// Unlike setEmptyState, this always shows the fixed emptylist_icon.
		int iconRes = R.drawable.emptylist_icon;
		emptyIcon.setVisibility(ImageView.VISIBLE);
		emptyIcon.setImageResource(iconRes);
		// 提示语设置
		emptyText.setText(emptyMessage);
	}

	public void onClick(View view) {
		// Buttons are matched by identity. Clearing a box fires the watcher, which hides both
		// clear buttons and empties the other box as well.
		if (view == clearButton)
			searchEdit.setText("");
		if (view == emptyClearButton)
			emptyEdit.setText("");
	}

	// Other names the screens use for the members above.

	/** Puts the default search hints in both boxes. */
	public void enableSearch() {
		updateHints();
	}

	public void initView() {
		updateHints();
	}

	public void bindListView(ListView listView) {
		attachTo(listView);
	}

	public void setSearchHint(String hint) {
		setHint(hint);
	}

	public void setEmptyMessage(int iconRes, int emptyNoticeRes) {
		setEmptyState(iconRes, emptyNoticeRes);
	}

	public void showEmptyView(int iconRes, int emptyNoticeRes) {
		setEmptyState(iconRes, emptyNoticeRes);
	}

	/** Shows the text with no icon while a list loads. */
	public void showLoadingView(String text) {
		// Hides the icon so that only the text shows; a later setEmptyState or showEmptyMessage
		// brings the icon back.
		emptyIcon.setVisibility(ImageView.GONE);
		emptyText.setText(text);
	}

	public void setEmptyVisible(boolean visible) {
		// Once attachTo has run, the list also sets this view's visibility itself whenever its
		// data changes, which can override this value.
		emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
