/*
 * Lays every adapter item out as a child in one row and scrolls by moving them. rebuild creates a
 * view for each item whenever the adapter is set or reports a change, onMeasure measures each at
 * its natural width, and onLayout places them side by side shifted left by scrollOffset while
 * working out maxOffset. The gesture detector, fed every event from dispatchTouchEvent, changes
 * scrollOffset within 0..maxOffset and requests a layout, and a confirmed tap on a child calls the
 * item click listener.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out from left to right that scrolls sideways by dragging or flinging; a tap on an
 * item calls the item click listener with the item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels the row is moved left; kept between 0 and maxOffset.
	 */
	private int scrollOffset = 0;
	/**
	 * Total child width minus the inner width, never negative; stays 0 until the first layout.
	 */
	private int maxOffset = 0;
	private final GestureDetector gestureDetector;
	private final Rect hitRect = new Rect();

	/**
	 * Any change or invalidation rebuilds all children from scratch.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which moves the row further
				// left.
				scrollBy((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling jumps once by a tenth of its velocity, without animation: -2000 pixels
				// per second scrolls 200 pixels.
				scrollBy((int) (-velocityX / 10));
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// rebuild adds every item in order, so the child index is also the adapter
				// position.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hitRect);
					if (hitRect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		scrollOffset = 0;
		rebuild();
	}

	/**
	 * Same as setAdapter, as are the next three methods.
	 */
	public void attachAdapter(ListAdapter newAdapter) {
		setAdapter(newAdapter);
	}

	public void bindAdapter(ListAdapter newAdapter) {
		setAdapter(newAdapter);
	}

	public void setListAdapter(ListAdapter newAdapter) {
		setAdapter(newAdapter);
	}

	public void setDataAdapter(ListAdapter newAdapter) {
		setAdapter(newAdapter);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// Aims to put the child's left edge at the left padding: left 300, offset 100 and
			// padding 10 give 390, then clamped to maxOffset.
			int target = getChildAt(position).getLeft() + scrollOffset - getPaddingLeft();
			scrollOffset = Math.max(0, Math.min(maxOffset, target));
			requestLayout();
		}
	}

	private void rebuild() {
		removeAllViewsInLayout();
		if (adapter != null) {
			// A new view is made for every item with no convert view, so nothing is recycled;
			// missing params default to wrap width and full height.
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	private void scrollBy(int dx) {
		// Clamped to the scroll range: offset 690 plus 50 with maxOffset 720 gives 720.
		int next = Math.max(0, Math.min(maxOffset, scrollOffset + dx));
		if (next != scrollOffset) {
			scrollOffset = next;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children may take any width but at most the height given to the list.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Only a non-exact height is replaced by the tallest child plus vertical padding.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), maxHeight + getPaddingTop() + getPaddingBottom());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft() - scrollOffset;
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
			x += width;
			totalWidth += width;
		}
		// Children 1200 wide in a 500 wide view with 10 padding on each side give maxOffset 720.
		maxOffset = Math.max(0, totalWidth - (right - left - getPaddingLeft() - getPaddingRight()));
		// When the content shrank below the offset, the offset is clamped and children already
		// placed are shifted right by the excess: offset 300 with maxOffset 100 shifts them 200.
		if (scrollOffset > maxOffset) {
			int shift = scrollOffset - maxOffset;
			scrollOffset = maxOffset;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(shift);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see the event first, the detector always sees it too, and it counts as handled
		// if either took it.
		return gestureDetector.onTouchEvent(ev) || handled;
	}
}
