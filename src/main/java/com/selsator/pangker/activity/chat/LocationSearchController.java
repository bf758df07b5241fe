/*
 * Drives the search overlay of MsgLoactionActivity: the constructor looks up its views, attaches
 * itself as click and touch listener and a SearchTextWatcher to the search field, and fills an
 * empty PoiListAdapter whose item clicks go to the activity's listener. Touching the field while
 * the title bar shows enters search mode; the cancel button then either submits a non-blank
 * keyword through activity.doSearchQuery or leaves search mode. showSearchResult swaps the map out
 * for the result list or the empty view, and cancelSearch restores the map.
 */
package com.selsator.pangker.activity.chat;

import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.services.core.PoiItem;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;

final class LocationSearchController implements android.view.View.OnClickListener, android.view.View.OnTouchListener {

	private LinearLayout mapSearchLayout;
	private RelativeLayout titleLayout;
	private LinearLayout geoLayout;
	private EditText searchEdit;
	ListView listView;
	LinearLayout emptyView;
	Button cancelButton;
	ImageView clearButton;
	final MsgLoactionActivity activity;
	PoiListAdapter poiAdapter;
	private TextWatcher textWatcher;

	public LocationSearchController(
			MsgLoactionActivity locationActivity) {
		activity = locationActivity;
		textWatcher = new SearchTextWatcher(this);
		mapSearchLayout = (LinearLayout) activity
				.findViewById(R.id.mapsearch_layout);
		titleLayout = (RelativeLayout) activity
				.findViewById(R.id.title_layout);
		geoLayout = (LinearLayout) activity.findViewById(R.id.geo_layout);
		geoLayout.setOnClickListener(this);
		listView = (ListView) activity.findViewById(R.id.lv_geo);
		poiAdapter = new PoiListAdapter(activity,
				new ArrayList<PoiItem>());
		listView.setAdapter(poiAdapter);
		listView.setOnItemClickListener(activity.itemClickListener);
		emptyView = (LinearLayout) activity
				.findViewById(R.id.empty_view);
		emptyView.setOnClickListener(this);
		cancelButton = (Button) activity.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		searchEdit = (EditText) activity.findViewById(R.id.et_search);
		clearButton = (ImageView) activity.findViewById(R.id.btn_clear);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnTouchListener(this);
		// Setting empty text after the watcher is attached runs afterTextChanged once, so the
		// cancel button starts with its cancel label and the clear icon stays hidden.
		searchEdit.setText("");
		searchEdit.setHint("位置搜索");
		mapSearchLayout.setVisibility(View.VISIBLE);
	}

	final void cancelSearch() {
		setSearchMode(false);
	}

	// 显示搜索结果列表，无结果时显示空视图
	final void showSearchResult(boolean isEmpty) {
		activity.findViewById(R.id.map_layout).setVisibility(View.GONE);
		if (isEmpty) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * true hides the title bar, result list and empty view and shows the search bar with its
	 * cancel button; false brings the map back, clears the field (which through the watcher resets
	 * the button label) and hides the soft keyboard.
	 */
	final void setSearchMode(boolean searchMode) {
		// Set Display Mode
		if (searchMode) {
			titleLayout.setVisibility(View.GONE);
			geoLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			return;
		} else {
			activity.findViewById(R.id.map_layout).setVisibility(
					View.VISIBLE);
			searchEdit.setText("");
			activity.hideSoftInput(searchEdit);
			titleLayout.setVisibility(View.VISIBLE);
			geoLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			return;
		}
	}

	public final void onClick(View v) {
		if (v == clearButton) {
			searchEdit.setText("");
		}
		if (v == geoLayout || v == emptyView) {
			setSearchMode(false);
		}
		// The cancel button's label follows the field through SearchTextWatcher, so one button
		// acts as search or cancel: text such as "cafe" starts a query, while text
		// CommonUtil.isBlank accepts leaves search mode.
		if (v == cancelButton) {
			String keyword = searchEdit.getEditableText().toString();
			if (!CommonUtil.isBlank(keyword)) {
				activity.doSearchQuery(keyword);
			} else {
				setSearchMode(false);
			}
		}
	}

	/**
	 * Returning false lets the EditText still handle the touch itself; only a touch while the
	 * title bar is visible switches modes.
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		if (titleLayout.getVisibility() == View.VISIBLE) {
			setSearchMode(true);
		}
		return false;
	}
}
