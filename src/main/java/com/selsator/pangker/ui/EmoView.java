/*
 * Builds a ViewPager of seven-column GridViews, one grid per slice of emoResIds. Clicks on icons
 * come back to onClick, which hands the icon's index to the listener set by bindEditText. The many
 * bind, show, hide and switch methods are aliases of three operations: bind, show or hide, and
 * toggle.
 */
package com.selsator.pangker.ui;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.SmileyParser;

/**
 * Emoticon panel: pages of 28 icons; a tap inserts the icon's text code (drawn as the icon) into
 * the bound EditText at the cursor. Starts hidden.
 */
public class EmoView extends LinearLayout implements View.OnClickListener {

	/** Icons, in the order of the texts of R.array.express_item_texts. */
	public static final int[] emoResIds = { R.drawable.emo_01, R.drawable.emo_02, R.drawable.emo_03,
			R.drawable.emo_04 };
	/** The same icons under the name SmileyParser reads. */
	public static final int[] smileyResIds = emoResIds;

	static final int PAGE_SIZE = 28;

	String[] emoTexts;
	/**
	 * Stays null when the context is not an Activity.
	 */
	SmileyParser imageSpanFactory;
	private OnEmoSelectListener selectListener;
	private ViewPager pager;

	public EmoView(Context context) {
		super(context);
		init(context);
	}

	public EmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		emoTexts = context.getResources().getStringArray(R.array.express_item_texts);
		if (context instanceof Activity) {
			imageSpanFactory = new SmileyParser((Activity) context);
		}
		pager = new ViewPager(context);
		List<View> pages = new ArrayList<View>();
		// Ceiling division; with 4 icons it gives (4 + 27) / 28 = 1 page.
		int pageCount = (emoResIds.length + PAGE_SIZE - 1) / PAGE_SIZE;
		for (int page = 0; page < pageCount; page++) {
			int from = page * PAGE_SIZE;
			// The last page takes only what is left, so with 4 icons page 0 holds icons 0 to 3.
			int to = Math.min(from + PAGE_SIZE, emoResIds.length);
			int[] icons = new int[to - from];
			System.arraycopy(emoResIds, from, icons, 0, icons.length);
			GridView grid = new GridView(context);
			grid.setNumColumns(7);
			grid.setAdapter(new EmoGridAdapter(this, page, icons));
			pages.add(grid);
		}
		pager.setAdapter(new EmoPagerAdapter(this, pages));
		float density = context.getResources().getDisplayMetrics().density;
		// The pager height is fixed at 180 dip, for example 360 px at density 2.0.
		addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * density)));
		setVisibility(View.GONE);
	}

	/**
	 * Icons picked go into editText; max is its length limit (GBK units), 0 for none.
	 */
	public void bindEditText(EditText editText, int max) {
		// Each call replaces the listener, so only the last bound EditText receives icons.
		selectListener = new EmoInsertListener(this, max, editText);
	}

	public void bind(EditText editText, int max) {
		bindEditText(editText, max);
	}

	public void bindEditor(EditText editText, int max) {
		bindEditText(editText, max);
	}

	public void attachEditText(EditText editText, int max) {
		bindEditText(editText, max);
	}

	public void showEmoView() {
		setVisibility(View.VISIBLE);
	}

	public void show() {
		showEmoView();
	}

	public void showPanel() {
		showEmoView();
	}

	public void hideEmoView() {
		setVisibility(View.GONE);
	}

	public void hide() {
		hideEmoView();
	}

	public void hidePanel() {
		hideEmoView();
	}

	public void toggle() {
		if (getVisibility() == View.VISIBLE) {
			hideEmoView();
		} else {
			showEmoView();
		}
	}

	public void switchPanel() {
		toggle();
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Views without an Integer tag, and any click before binding, are ignored.
		if (selectListener != null && tag instanceof Integer) {
			int index = ((Integer) tag).intValue();
			// An index beyond the text array is dropped, so an icon with no matching text inserts
			// nothing.
			if (index < emoTexts.length) {
				selectListener.onEmoSelect(index);
			}
		}
	}
}
