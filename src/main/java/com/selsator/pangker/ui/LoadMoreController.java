package com.selsator.pangker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

/**
 * "Load more" footer of a list: a click on its text asks the listener for the next page and shows
 * the progress row until the page arrives (update) or the request ends (reset). The footer hides
 * itself once every item is shown.
 */
public final class LoadMoreController implements View.OnClickListener {

	private final View footerView;
	private final LinearLayout progressLayout;
	private final LinearLayout textLayout;
	private final TextView textView;
	private ListView listView;
	private LoadMoreListener listener;
	/** True while a request is pending; repeat clicks are ignored until it ends. */
	private boolean loading = false;
	private boolean autoLoad = false;
	private int shownCount = 0;

	public LoadMoreController(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.loadmore_footerview, null);
		progressLayout = (LinearLayout) footerView.findViewById(R.id.ly_loadmore_probar);
		textLayout = (LinearLayout) footerView.findViewById(R.id.ly_loadmore_text);
		textView = (TextView) footerView.findViewById(R.id.tv_loadmore);
		textView.setText(R.string.loadmore);
		textLayout.setOnClickListener(this);
		textView.setOnClickListener(this);
		hideLoadMore();
	}

	/** The footer view, for hosts that place it themselves. */
	public View createView() {
		return footerView;
	}

	/** Adds the footer to the list (before setAdapter on old platforms). */
	public void attachTo(ListView listView) {
		this.listView = listView;
		listView.addFooterView(footerView, null, false);
	}

	public void setListView(ListView listView) {
		attachTo(listView);
	}

	public void bindListView(ListView listView) {
		attachTo(listView);
	}

	public void addToListView(ListView listView) {
		attachTo(listView);
	}

	public void attachListView(ListView listView) {
		attachTo(listView);
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public void setOnLoadMoreListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public void setListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	/** When set, the next page is asked for as soon as the footer is shown. */
	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	public void setLoadMoreText(int resId) {
		textView.setText(resId);
	}

	/** Starts hidden until the first page tells how many items there are. */
	public void init() {
		loading = false;
		hideLoadMore();
	}

	/** Shows the "load more" text. */
	public void showLoadMore() {
		loading = false;
		footerView.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		if (autoLoad) {
			onClick(textView);
		}
	}

	public void show() {
		showLoadMore();
	}

	/** Shows the progress row while a page loads. */
	public void showLoading() {
		footerView.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		textLayout.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
	}

	public void hideLoadMore() {
		loading = false;
		progressLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
	}

	public void hide() {
		hideLoadMore();
	}

	public void hideFooter() {
		hideLoadMore();
	}

	/** All items are shown: nothing more to load. */
	public void showEnd() {
		hideLoadMore();
	}

	/** Ends a pending request (failed or cancelled) and offers "load more" again. */
	public void reset() {
		if (footerView.getVisibility() == View.VISIBLE
				&& (textLayout.getVisibility() == View.VISIBLE || progressLayout.getVisibility() == View.VISIBLE)) {
			showLoadMore();
		} else {
			loading = false;
		}
	}

	public void resetFooter() {
		reset();
	}

	public void hideLoading() {
		reset();
	}

	public void stopLoading() {
		reset();
	}

	public void onLoadComplete() {
		reset();
	}

	/**
	 * A page arrived: offers "load more" while fewer than totalCount items are shown, else hides.
	 */
	public void update(int shownCount, int totalCount) {
		this.shownCount = shownCount;
		loading = false;
		if ((listView != null && listView.getAdapter() == null) || shownCount >= totalCount) {
			hideLoadMore();
		} else {
			showLoadMore();
		}
	}

	public void update(int shownCount, Integer totalCount) {
		update(shownCount, totalCount == null ? 0 : totalCount.intValue());
	}

	public void updateFooter(int shownCount, int totalCount) {
		update(shownCount, totalCount);
	}

	public void updatePage(int shownCount, int totalCount) {
		update(shownCount, totalCount);
	}

	public void updateLoadState(int shownCount, int totalCount) {
		update(shownCount, totalCount);
	}

	public void setCount(int shownCount, int totalCount) {
		update(shownCount, totalCount);
	}

	public void onPageLoaded(int shownCount, int totalCount) {
		update(shownCount, totalCount);
	}

	public void showFooter(int shownCount, int totalCount) {
		update(shownCount, totalCount);
	}

	public void setVisibility(int visibility) {
		footerView.setVisibility(visibility);
	}

	public int getVisibility() {
		return footerView.getVisibility();
	}

	@Override
	public void onClick(View v) {
		if (listener != null && !loading) {
			loading = true;
			showLoading();
			int skip = listView != null && listView.getAdapter() != null
					? listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount()
					: shownCount;
			listener.onLoadMore(skip);
		}
	}
}
