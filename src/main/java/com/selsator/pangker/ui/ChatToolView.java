/*
 * Shows emoticons in a paged ViewPager, eight per page in a 4-column grid. The constructor
 * inflates chattool_layout and finds the pager and indicator. setEmoticons then slices the id
 * array into pages, gives each page a ChatToolAdapter with its page index and slice, and hands the
 * page list to a ChatToolPagerAdapter and the indicator. show returns to the first page.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selsator.pangker.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * 
 * 聊天工具控件，分页显示表情
 * 
 */
public class ChatToolView extends LinearLayout {

	private ViewPager pager;
	private LinePageIndicator indicator;
	private ChatToolPagerAdapter pagerAdapter;

	private int[] emoticonIds;

	public ChatToolView(Context context) {
		this(context, null);
	}
	OnClickListener clickListener;

	public ChatToolView(OnClickListener clickListener, Context context) {
		this(context, null);
		this.clickListener = clickListener;
	}

	public ChatToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.chattool_layout, null);
		addView(view, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (LinePageIndicator) view.findViewById(R.id.indicator);
		// The indicator is hidden from the start, but setEmoticons still binds it to the pager.
		indicator.setVisibility(View.GONE);
	}

	public final void show() {
		this.setVisibility(View.VISIBLE);
		pager.setCurrentItem(0);
	}

	public final void setEmoticons(int[] emoticonIds) {
		this.emoticonIds = emoticonIds;

		List<View> gridViews = new ArrayList<View>();

		int emioticonsPerPage = 4 * 2;
		// This is ceiling division: 17 ids give (17+7)/8 = 3 pages, and an empty array gives 0
		// pages and an empty pager.
		int pageCount = (this.emoticonIds.length + emioticonsPerPage - 1)
				/ emioticonsPerPage;
		for (int i = 0; i < pageCount; i++) {
			GridView gv = new GridView(getContext());
			gv.setGravity(Gravity.CENTER);
			gv.setHorizontalSpacing(0);
			gv.setVerticalSpacing(0);
			gv.setColumnWidth(75);
			gv.setNumColumns(4);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			// The last page ends at the array length, so with 17 ids the third page takes index 16
			// only, a single emoticon.
			int[] emIds = ArrayUtils.subarray(this.emoticonIds, i
					* emioticonsPerPage,
					i == pageCount - 1 ? this.emoticonIds.length : (i + 1)
							* emioticonsPerPage);
			gv.setAdapter(new ChatToolAdapter(this, i, emIds));
			gv.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			gridViews.add(gv);
		}

		pagerAdapter = new ChatToolPagerAdapter(this, gridViews);
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
	}

	public final void hide() {
		this.setVisibility(View.GONE);
	}

}
