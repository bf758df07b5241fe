/*
 * A ListView whose header carries a refresh icon that a downward pull at the top of the list drags
 * and rotates. onTouchEvent turns a third of the drag into header top padding and icon rotation,
 * and once the padding passes maxMarginTop it lifts the icon by the excess. A release after a pull
 * starts a FriendCircleScroller on a new thread. Past the threshold the icon spins, and with a
 * listener set, refreshing blocks pull handling until onRefreshComplete; a short pull instead
 * sends message 3 to the FriendCircleHandler. addHeaderView must run before any touch, since it
 * sets headerView and refreshIcon.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsator.pangker.activity.R;

public class FriendCircleListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Pixel limit read from resources. Header padding beyond it counts as a completed pull, and
	 * setHeaderTopMargin ignores larger margins.
	 */
	int maxMarginTop;

	float downY;

	int pullOffset;

	private View headerView;
	ImageView refreshIcon;
	private ImageView relativesIcon;

	CircleCallback refreshListener;

	private int firstVisibleItem;

	private boolean refreshing = false;

	private boolean overThreshold = false;

	/**
	 * The first move after each release retakes downY, so the drag is measured from the first move
	 * rather than from ACTION_DOWN.
	 */
	boolean firstMove = true; // 是否首次拖动

	public FriendCircleListView(Context context) {
		super(context);
		maxMarginTop = (int) this.getResources().getDimension(
				R.dimen.world_refreshview_max_margin_top);
		this.setOnScrollListener(this);
	}

	public FriendCircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxMarginTop = (int) this.getResources().getDimension(
				R.dimen.world_refreshview_max_margin_top);
		this.setOnScrollListener(this);
	}

	public FriendCircleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxMarginTop = (int) this.getResources().getDimension(
				R.dimen.world_refreshview_max_margin_top);
		this.setOnScrollListener(this);
	}

	/**
	 * Spins the view one full turn per second about its centre, repeating without end at constant
	 * speed. stopSpin cancels it.
	 */
	static void startSpin(View v) {
		RotateAnimation a = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(1000);
		a.setRepeatCount(Animation.INFINITE);
		a.setInterpolator(new LinearInterpolator());
		v.startAnimation(a);
	}

	private void setHeaderTopMargin(int topMargin) {
		// Larger values are ignored, but negative ones pass; the move handler uses them to lift
		// the icon by the amount the header padding exceeds maxMarginTop.
		if (topMargin <= maxMarginTop) {
			MarginLayoutParams mlp = (MarginLayoutParams) this.refreshIcon.getLayoutParams();
			mlp.topMargin = topMargin;
			this.refreshIcon.setLayoutParams(mlp);
		}
	}

	static void stopSpin(View v) {
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
	}

	// Slides the refresh icon up out of view.
	static void hideRefreshIcon(FriendCircleListView view) {
		View refreshIcon = view.refreshIcon;
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -view.maxMarginTop);
		animation.setFillAfter(true);
		animation.setDuration(1000);
		refreshIcon.startAnimation(animation);
		animation.setAnimationListener(new FriendCircleAnimationListener(view));
	}

	static void resetRefreshIconMargin(FriendCircleListView view) {
		view.setHeaderTopMargin(0);
	}

	protected final void resetHeaderPosition() {
		setHeaderTopMargin(this.maxMarginTop - this.headerView.getPaddingTop());
	}

	final void setHeaderPaddingTop(int padding) {
		this.headerView.setPadding(0, padding, 0, 0);
	}

	@Override
	public void addHeaderView(View v) {
		// The header must contain an ImageView with id iv_refresh_data, since touch handling and
		// the icon helpers use refreshIcon without null checks.
		this.headerView = v;
		this.refreshIcon = (ImageView) headerView.findViewById(R.id.iv_refresh_data);
		this.relativesIcon = (ImageView) headerView.findViewById(R.id.iv_relatives_header);
		super.addHeaderView(v);
	}

	public void onRefreshComplete() {
		refreshing = false;
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	Handler handler = new FriendCircleHandler(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int moveY;
		float curY = event.getY();
		int temp;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			String downMessage = "按下:downY=" + curY;
			downY = curY;
			break;
		case MotionEvent.ACTION_UP:
			if (refreshing) {
				return super.onTouchEvent(event);
			}
			// Only a release at the top with a positive last drag finishes a pull; other releases
			// just scroll the list.
			if (this.firstVisibleItem == 0 && pullOffset > 0) {
				if (this.headerView.getPaddingTop() > this.maxMarginTop) {
					this.overThreshold = true;
				} else {
					this.overThreshold = false;
				}
				new Thread(new FriendCircleScroller(this)).start();
				if (overThreshold) {
					FriendCircleListView.startSpin(this.refreshIcon);
					// Without a listener the icon still spins, but refreshing stays false, so
					// later touches are not blocked.
					if (this.refreshListener != null) {
						this.refreshing = true;
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			}
			firstMove = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (firstMove) {
				String moveMessage = "替代按下:downY=" + curY;
				downY = curY;
				firstMove = false;
			}
			if (refreshing) {
				return super.onTouchEvent(event);
			}
			// Example: downY 200 and curY 380 give moveY 60. With a previous pullOffset of 45,
			// temp is 15 and the icon turns from 225 to 300 degrees.
			moveY = (int) ((curY - downY) / 3.0);
			temp = moveY - pullOffset;
			pullOffset = moveY;
			if (this.firstVisibleItem == 0 && pullOffset > 0) {
				setHeaderPaddingTop(pullOffset);
				// Example: maxMarginTop 100 and padding 130 set the icon's top margin to -30.
				if (this.headerView.getPaddingTop() > this.maxMarginTop) {
					setHeaderTopMargin(maxMarginTop - this.headerView.getPaddingTop());
				}
				RotateAnimation r = new RotateAnimation((pullOffset - temp) * 5, pullOffset * 5,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				r.setFillAfter(true);
				refreshIcon.startAnimation(r);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
