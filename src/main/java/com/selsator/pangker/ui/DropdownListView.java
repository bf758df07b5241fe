/*
 * A ListView with a pull-down refresh header. onScroll records the first visible row, and while
 * that row is the header, onTouchEvent moves headerState through idle (3), pulling (1), ready (0)
 * and refreshing (2), with the header padding following a third of the drag. Releasing in state 0
 * pins the header open and posts a DropdownRefreshRunnable after 300 ms, or resets at once when no
 * listener is set. reset and onRefreshComplete return the header to idle.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class DropdownListView extends ListView implements AbsListView.OnScrollListener {

	private DropdownHeader header;

	/**
	 * Header height in pixels from DropdownHeader. Its negative hides the header, and a drag of
	 * three times this value marks the refresh threshold.
	 */
	private int headerHeight;

	/**
	 * Set by onScroll. A pull is only tracked while this is 0, meaning the header added in init is
	 * the first visible row.
	 */
	private int firstVisibleItem;

	private int downY;
	// 0: release to refresh, 1: pulling, 2: refreshing, 3: idle; 4 also blocks touch handling
	private int headerState;

	private boolean refreshPending;
	private boolean animatingPending;

	private boolean scrollToBottomPending = false;

	OnPullListener listener;

	public DropdownListView(Context context) {
		super(context);
		init(context);
	}

	public DropdownListView(Context context, AttributeSet attributes) {
		super(context, attributes);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));

		header = new DropdownHeader(this, context);
		headerHeight = header.getHeaderHeight();

		// 初始隐藏头部
		header.headLayout.setPadding(0, -1 * headerHeight, 0, 0);
		header.headLayout.invalidate();
		addHeaderView(header.header, null, false);
		setOnScrollListener(this);
		// 下拉刷新状态
		headerState = 3;// 一个状态量
	}

	/**
	 * Only states 2 and 3 set the header padding, to fully open and fully hidden. In states 0 and
	 * 1 the padding is set by onTouchEvent from the drag distance.
	 */
	private void applyHeaderState() {
		switch (headerState) {
		case 0:
			header.progressBar.setVisibility(View.VISIBLE);// 显示progressbr
			break;
		case 1:
			header.progressBar.setVisibility(View.VISIBLE);// 显示progressbr
			if (refreshPending) {
				refreshPending = false;
			}
			break;
		case 2:
			header.headLayout.setPadding(0, 0, 0, 0);
			header.progressBar.setVisibility(View.VISIBLE);
			break;
		case 3:
			header.headLayout.setPadding(0, -1 * headerHeight, 0, 0);
			header.progressBar.setVisibility(View.GONE);
			break;
		}
	}

	public final void reset() {
		headerState = 3;
		applyHeaderState();
	}

	public final void bindAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public final void setRefreshListener(OnPullListener listener) {
		this.listener = listener;
		header.setHeaderVisible(this.listener != null);
	}

	public final void setOnPullListener(OnPullListener listener) {
		setRefreshListener(listener);
	}

	/** Ends a refresh: the header goes back to idle. */
	public final void onRefreshComplete() {
		reset();
	}

	public final void requestScrollToBottom() {
		scrollToBottomPending = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The request waits until an adapter is set and is served once, by selecting position
		// getCount() after a draw.
		if (getAdapter() != null && scrollToBottomPending) {
			setSelection(getAdapter().getCount());
			scrollToBottomPending = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstVisibleItem == 0 && !animatingPending) {
				animatingPending = true;
				downY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// pull-to-refresh completed
			if (headerState != 2
					&& headerState != 4) {

				// State 1 is checked first and moves to 3, so the state-0 check below cannot fire
				// in the same release. Only a release past the threshold starts a refresh.
				if (headerState == 1) {
					headerState = 3;
					applyHeaderState();
				}
				if (headerState == 0) {
					headerState = 2;
					applyHeaderState();
					if (this.listener != null) {
						postDelayed(new DropdownRefreshRunnable(this), 300);
					} else
						this.reset();
				}
			}
			animatingPending = false;
			refreshPending = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int newY = (int) event.getY();
			// A pull can also begin mid-gesture, when the list reaches its top during a move;
			// downY is then taken from this move.
			if (!animatingPending && firstVisibleItem == 0) {
				animatingPending = true;
				downY = newY;
			}

			if (headerState != 2) {
				if (animatingPending && headerState != 4) {
					if (headerState == 0) {
						setSelection(0);
						if ((newY - downY) / 3 < headerHeight && newY - downY > 0) {
							headerState = 1;
							applyHeaderState();
						} else if (newY - downY <= 0) {
							headerState = 3;
							applyHeaderState();
						}
					}
					if (headerState == 1) {
						setSelection(0);
						// The drag is divided by 3 before comparing. With headerHeight 60, a
						// 150-pixel drag gives 50 and stays pulling, while a 180-pixel drag gives
						// 60 and reaches state 0.
						if ((newY - downY) / 3 >= headerHeight) {
							headerState = 0;
							refreshPending = true;
							applyHeaderState();
						} else if (newY - downY <= 0) {
							headerState = 3;
							applyHeaderState();
						}

					}
					// The checks run in sequence, so one move event can go from 3 to 1 and then
					// set the padding below.
					if (headerState == 3) {
						if (newY - downY > 0) {
							headerState = 1;
							applyHeaderState();
						}
					}
					if (headerState == 1) {
						// Example: headerHeight 60 and a 90-pixel drag give padding -60 + 30 =
						// -30, with half the header showing. In state 0 the same formula always
						// gives padding at or above 0.
						header.headLayout.setPadding(0, -1 * headerHeight + (newY - downY) / 3,
								0, 0);

					}
					if (headerState == 0) {
						header.headLayout.setPadding(0, (newY - downY) / 3 - headerHeight, 0, 0);

					}

				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}
}
