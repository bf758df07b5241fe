/*
 * Drives an adapter-backed vertical scroller whose item geometry comes from abstract placement
 * hooks. layoutChildren hands the current children to the RecycleBin, picks a start position (a
 * pending sync, the old first position, or zero), then fillDown and fillUp call makeAndAddView to
 * obtain, attach and place children until needsFillDown/needsFillUp report the edge covered. Touch
 * events move through the touch modes and call trackMotionScroll, which shifts children, scraps
 * those that left the viewport and fills the uncovered edge. Child order is kept so that child i
 * shows adapter position firstPosition + i, and setSelection and restored state feed syncPosition
 * and syncOffset, which the next layout consumes.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Scrolling adapter view whose children are recycled through a RecycleBin and placed by a subclass
 * (placeDown/placeUp), so the subclass decides the geometry (columns for StaggeredGridView).
 * Touch modes: 0 idle, 1 scrolling, 2 flinging (FlingRunnable), 3 finger down without a move yet.
 */
public abstract class ExtendableListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	int itemCount;
	int oldItemCount;
	int firstPosition;
	/**
	 * -1 means the last down event hit no child, so no click is posted on release.
	 */
	int motionPosition = -1;
	int touchMode;
	/**
	 * When set, the next layout sends every child to scrap instead of reusing it by position, and
	 * a tap released meanwhile is not turned into a click.
	 */
	boolean dataChanged;
	/**
	 * Consumed once by layoutChildren, which then starts from syncPosition with its top syncOffset
	 * pixels below the top padding.
	 */
	boolean needSync;
	final RecycleBin recycleBin = new RecycleBin(this);

	private int syncPosition;
	private int syncOffset;
	private int scrollState;
	/**
	 * Set while layoutChildren or trackMotionScroll add and detach children, so the layout
	 * requests those changes raise are dropped and layoutChildren is not entered again.
	 */
	private boolean blockLayoutRequests;
	/**
	 * Whether the last obtainView got back the very scrap view it offered; makeAndAddView uses it
	 * to reattach rather than add the child.
	 */
	private boolean lastObtainRecycled;
	private ListViewDataObserver dataObserver;
	private FlingRunnable flingRunnable;
	private PerformClickRunnable2 performClick;
	private VelocityTracker velocityTracker;
	private int motionX;
	private int motionY;
	private int lastY;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	public ExtendableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		// Gives the bin one view type before any adapter is set; setAdapter replaces it with the
		// adapter's count.
		recycleBin.setViewTypeCount(1);
		setWillNotDraw(false);
		setClipToPadding(false);
	}

	// ---------------------------------------------------------------- placement by the subclass

	/** Starts a layout afresh with every column (or row start) at top. */
	abstract void resetLayout(int top);

	/** Lays the children out again from firstPosition, keeping where the first ones began. */
	abstract void prepareRelayout();

	/** Measures and lays out child below what is laid out. */
	abstract void placeDown(View child, int position);

	/** Measures and lays out child above what is laid out. */
	abstract void placeUp(View child, int position);

	/**
	 * fillDown keeps adding items while this returns true for the bottom limit end.
	 */
	abstract boolean needsFillDown(int end);

	/**
	 * fillUp keeps adding earlier items while this returns true for the top limit start.
	 */
	abstract boolean needsFillUp(int start);

	/**
	 * Called after every child was moved by delta, so placement state held by the subclass can
	 * move with them.
	 */
	abstract void onChildrenOffset(int delta);

	/**
	 * Called just before a child that scrolled out is scrapped; fromTop is true when it left past
	 * the top.
	 */
	abstract void onChildRemoved(View child, int position, boolean fromTop);

	// ---------------------------------------------------------------- adapter

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	public ListAdapter getListAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is let go first; children and scrap are dropped because their view types
		// may not fit the new adapter, and dataChanged keeps the next layout from reusing them by
		// position.
		if (this.adapter != null && dataObserver != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		removeAllViewsInLayout();
		recycleBin.clearScrapViews();
		this.adapter = adapter;
		firstPosition = 0;
		needSync = false;
		dataChanged = true;
		oldItemCount = itemCount;
		if (adapter != null) {
			itemCount = adapter.getCount();
			dataObserver = new ListViewDataObserver(this);
			adapter.registerDataSetObserver(dataObserver);
			// The bin is sized to the adapter's view types before the first getView.
			recycleBin.setViewTypeCount(adapter.getViewTypeCount());
		} else {
			itemCount = 0;
		}
		updateEmptyStatus();
		requestLayout();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		// Derived from the child count: firstPosition 10 with 6 children gives 15.
		return firstPosition + getChildCount() - 1;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Negative positions are ignored; too large ones are clamped to the last item by
		// layoutChildren.
		if (position >= 0) {
			syncPosition = position;
			syncOffset = 0;
			needSync = true;
			requestLayout();
		}
	}

	void markDataChanged() {
		dataChanged = true;
	}

	/** Keeps the first shown position and its offset, so the next layout starts there. */
	void rememberSyncState() {
		if (getChildCount() > 0) {
			needSync = true;
			syncPosition = firstPosition;
			// A first child at top 40 with top padding 16 gives syncOffset 24; it is negative when
			// that child is partly scrolled off.
			syncOffset = getChildAt(0).getTop() - getPaddingTop();
		}
	}

	/** Shows the empty view in place of the list while the adapter has no items. */
	void updateEmptyStatus() {
		boolean empty = adapter == null || adapter.isEmpty();
		View emptyView = getEmptyView();
		if (emptyView != null) {
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			// The list hides itself while the empty view shows; without an empty view nothing
			// changes visibility.
			setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}

	void reportScrollStateChange(int newState) {
		if (newState != scrollState) {
			// Only records the state; no listener is called here.
			scrollState = newState;
		}
	}

	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	// ---------------------------------------------------------------- layout

	@Override
	public void requestLayout() {
		if (!blockLayoutRequests) {
			super.requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter == null) {
			return;
		}
		// After a size change every child is forced to measure again and the bin marks its views
		// dirty so recycled ones are laid out afresh too.
		if (changed) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).forceLayout();
			}
			recycleBin.markChildrenDirty();
		}
		layoutChildren();
	}

	void layoutChildren() {
		if (blockLayoutRequests) {
			return;
		}
		// Cleared in the finally block, so an exception thrown by the adapter or a placement hook
		// cannot leave layout requests blocked.
		blockLayoutRequests = true;
		try {
			invalidate();
			if (adapter == null || itemCount == 0) {
				removeAllViewsInLayout();
				recycleBin.clearScrapViews();
				firstPosition = 0;
				dataChanged = false;
				needSync = false;
				updateEmptyStatus();
				return;
			}
			int childCount = getChildCount();
			// Changed data may move items, so children go to scrap, reusable by view type, instead
			// of being kept as active views keyed by position.
			if (dataChanged) {
				for (int i = 0; i < childCount; i++) {
					recycleBin.addScrapView(getChildAt(i), firstPosition + i);
				}
			} else {
				recycleBin.fillActiveViews(childCount, firstPosition);
			}
			// Children are detached, not removed, so makeAndAddView can reattach reused ones with
			// attachViewToParent.
			detachAllViewsFromParent();

			if (needSync) {
				needSync = false;
				// Clamps the saved position: syncPosition 50 with 20 items becomes 19.
				int position = Math.max(0, Math.min(syncPosition, itemCount - 1));
				// A new start position, or no children, starts a fresh layout at the saved offset;
				// the same position keeps the current tops through prepareRelayout.
				if (position != firstPosition || childCount == 0) {
					firstPosition = position;
					resetLayout(getPaddingTop() + syncOffset);
				} else {
					prepareRelayout();
				}
			} else if (childCount == 0 || firstPosition >= itemCount) {
				firstPosition = 0;
				resetLayout(getPaddingTop());
			} else {
				prepareRelayout();
			}
			// Fills from firstPosition down first; fillUp then adds earlier items above and lowers
			// firstPosition as it goes.
			fillDown(firstPosition, getHeight() - getPaddingBottom());
			fillUp(firstPosition - 1, getPaddingTop());
			// No gap is left above the first item.
			if (firstPosition == 0 && getChildCount() > 0) {
				// A negative gap means the first item starts below the top padding: padding 10 and
				// highest top 40 give -30, moving all children up 30, and the freed space at the
				// bottom is filled.
				int gap = getPaddingTop() - highestChildTop();
				if (gap < 0) {
					offsetChildren(gap);
					fillDown(firstPosition + getChildCount(), getHeight() - getPaddingBottom());
				}
			}
			// Active views not claimed by this layout become scrap for later reuse.
			recycleBin.moveActiveViewsToScrap();
			recycleBin.clearTransientScrap();
			dataChanged = false;
			updateEmptyStatus();
		} finally {
			blockLayoutRequests = false;
		}
	}

	private void fillDown(int position, int end) {
		// Stops at the last item even if the space is not yet covered.
		while (position < itemCount && needsFillDown(end)) {
			makeAndAddView(position, true);
			position++;
		}
	}

	private void fillUp(int position, int start) {
		while (position >= 0 && needsFillUp(start)) {
			makeAndAddView(position, false);
			// Each item placed above becomes the new first position, keeping child 0 at
			// firstPosition.
			firstPosition = position;
			position--;
		}
	}

	private View makeAndAddView(int position, boolean flowDown) {
		// With unchanged data the view already showing this position is reused as is, without
		// calling getView.
		if (!dataChanged) {
			View active = recycleBin.getActiveView(position);
			if (active != null) {
				setupChild(active, position, flowDown, true);
				return active;
			}
		}
		View child = obtainView(position);
		setupChild(child, position, flowDown, lastObtainRecycled);
		return child;
	}

	private View obtainView(int position) {
		View scrap = recycleBin.getScrapView(position);
		View child = adapter.getView(position, scrap, this);
		// True only when the adapter returned the offered scrap; a scrap it ignored goes back to
		// the bin for another position.
		lastObtainRecycled = scrap != null && child == scrap;
		if (scrap != null && child != scrap) {
			recycleBin.addScrapView(scrap, position);
		}
		return child;
	}

	private void setupChild(View child, int position, boolean flowDown, boolean recycled) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		ExtendableLayoutParams lp;
		// Params are turned into ExtendableLayoutParams so view type, position and item id travel
		// with the view, which retrieveFromScrap and the bin read later.
		if (p == null) {
			lp = new ExtendableLayoutParams();
		} else if (p instanceof ExtendableLayoutParams) {
			lp = (ExtendableLayoutParams) p;
		} else {
			lp = new ExtendableLayoutParams(p);
		}
		lp.viewType = adapter.getItemViewType(position);
		lp.position = position;
		lp.itemId = adapter.getItemId(position);
		// Index -1 appends when flowing down and 0 prepends when flowing up, matching child order
		// to position; a view that already has a parent is not added twice.
		if (recycled && child.getParent() == null) {
			attachViewToParent(child, flowDown ? -1 : 0, lp);
		} else if (child.getParent() == null) {
			addViewInLayout(child, flowDown ? -1 : 0, lp, true);
		}
		if (flowDown) {
			placeDown(child, position);
		} else {
			placeUp(child, position);
		}
	}

	/** Takes the scrap view last shown at position, else the newest one, out of the list. */
	static View retrieveFromScrap(ArrayList<View> scrapViews, int position) {
		int size = scrapViews.size();
		if (size == 0) {
			return null;
		}
		// An exact position match is preferred, so an item usually gets back the view it had;
		// views without params are skipped in this search.
		for (int i = 0; i < size; i++) {
			View view = scrapViews.get(i);
			ExtendableLayoutParams lp = (ExtendableLayoutParams) view.getLayoutParams();
			if (lp != null && lp.position == position) {
				scrapViews.remove(i);
				return view;
			}
		}
		return scrapViews.remove(size - 1);
	}

	/** Drops a detached view for good (scrap that is not kept). */
	static void removeDetachedView(ExtendableListView list, View view) {
		list.removeDetachedView(view, false);
	}

	/** Runs r on the next animation frame. */
	static void postOnAnimation(ExtendableListView list, Runnable r) {
		list.postOnAnimation(r);
	}

	/** Scrolls the content; true when it is at an end and could not move. */
	static boolean trackMotionScroll(ExtendableListView list, int deltaY, int incrementalDeltaY) {
		return list.trackMotionScroll(deltaY, incrementalDeltaY);
	}

	// ---------------------------------------------------------------- scrolling

	private int highestChildTop() {
		// Gives Integer.MAX_VALUE with no children; callers check the child count first.
		int top = Integer.MAX_VALUE;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			top = Math.min(top, getChildAt(i).getTop());
		}
		return top;
	}

	private int lowestChildBottom() {
		int bottom = Integer.MIN_VALUE;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			bottom = Math.max(bottom, getChildAt(i).getBottom());
		}
		return bottom;
	}

	private void offsetChildren(int delta) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetTopAndBottom(delta);
		}
		onChildrenOffset(delta);
	}

	boolean trackMotionScroll(int deltaY, int incrementalDeltaY) {
		int childCount = getChildCount();
		// With no children nothing can move and true is reported.
		if (childCount == 0) {
			return true;
		}
		int start = getPaddingTop();
		int end = getHeight() - getPaddingBottom();
		int delta = incrementalDeltaY;
		// At the first item a downward move is capped at the space left above: top padding 0,
		// highest top -25, delta 40 gives 25. At the last item an upward move is capped likewise:
		// end 800, lowest bottom 830, delta -50 gives -30.
		if (delta > 0 && firstPosition == 0) {
			delta = Math.min(delta, Math.max(0, start - highestChildTop()));
		} else if (delta < 0 && firstPosition + childCount >= itemCount) {
			delta = Math.max(delta, Math.min(0, end - lowestChildBottom()));
		}
		if (delta == 0) {
			// True means a move was asked for but the content was already at that end.
			return incrementalDeltaY != 0;
		}
		offsetChildren(delta);

		// Blocked while children are scrapped, detached and filled, so that the resulting layout
		// requests cannot start layoutChildren midway.
		blockLayoutRequests = true;
		if (delta < 0) {
			// Items gone above the top are scrapped, from the first one on.
			int count = 0;
			// At least one child is kept, and detaching waits until after the loop so
			// getChildAt(count) still indexes the original children.
			while (count < getChildCount() - 1 && getChildAt(count).getBottom() < start) {
				View child = getChildAt(count);
				onChildRemoved(child, firstPosition + count, true);
				recycleBin.addScrapView(child, firstPosition + count);
				count++;
			}
			if (count > 0) {
				detachViewsFromParent(0, count);
				// firstPosition moves up by the number of children taken off the top, so child i
				// still shows firstPosition + i.
				firstPosition += count;
			}
			fillDown(firstPosition + getChildCount(), end);
		} else {
			int count = 0;
			int last = getChildCount() - 1;
			// Walks back from the last child while its top is below end, never removing child 0.
			while (last - count > 0 && getChildAt(last - count).getTop() > end) {
				View child = getChildAt(last - count);
				onChildRemoved(child, firstPosition + last - count, false);
				recycleBin.addScrapView(child, firstPosition + last - count);
				count++;
			}
			if (count > 0) {
				// Detaches the run from index last - count + 1 through last.
				detachViewsFromParent(last - count + 1, count);
			}
			fillUp(firstPosition - 1, start);
		}
		blockLayoutRequests = false;
		invalidate();
		return false;
	}

	private int findMotionPosition(int x, int y) {
		// Returns the adapter position of the child under the point, or -1 when the point is
		// between or outside children.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return firstPosition + i;
			}
		}
		return -1;
	}

	private void onDown(MotionEvent ev) {
		motionX = (int) ev.getX();
		motionY = (int) ev.getY();
		lastY = motionY;
		// A down during a fling stops it and goes straight to scrolling, so the next moves drag
		// without waiting for the touch slop.
		if (touchMode == 2) {
			flingRunnable.stopFling();
			touchMode = 1;
			reportScrollStateChange(1);
		} else {
			touchMode = 3;
			motionPosition = findMotionPosition(motionX, motionY);
		}
	}

	private boolean startScrollIfNeeded(int y) {
		if (touchMode == 3 && Math.abs(y - motionY) > touchSlop) {
			touchMode = 1;
			// lastY restarts at y so the first tracked move does not include the slop distance.
			lastY = y;
			reportScrollStateChange(1);
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			// The gesture is taken from the children only on a down that caught a fling or once a
			// move passes the slop.
			return touchMode == 1;
		case MotionEvent.ACTION_MOVE:
			return startScrollIfNeeded((int) ev.getY());
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMode = 0;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			// A disabled view still consumes touches when it is clickable or long-clickable.
			return isClickable() || isLongClickable();
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			startScrollIfNeeded(y);
			if (touchMode == 1 && y != lastY) {
				// Only the change since the last event moves the children; the total since the
				// down is passed along.
				trackMotionScroll(y - motionY, y - lastY);
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchMode == 3) {
				touchMode = 0;
				// A release that never left mode 3 becomes a click on the child that was under the
				// down, given as a child index (motionPosition - firstPosition).
				if (motionPosition != -1 && !dataChanged) {
					if (performClick == null) {
						performClick = new PerformClickRunnable2(this, (byte) 0);
					}
					performClick.position = motionPosition - firstPosition;
					performClick.rememberAttachCount();
					post(performClick);
				}
			} else if (touchMode == 1) {
				// Velocity is in pixels per second, capped at the platform's maximum fling
				// velocity.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				// A slow release, or one with no children, ends scrolling here instead of
				// flinging.
				if (Math.abs(velocity) > minFlingVelocity && getChildCount() > 0) {
					if (flingRunnable == null) {
						flingRunnable = new FlingRunnable(this);
					}
					reportScrollStateChange(2);
					flingRunnable.startFling(-velocity);
				} else {
					touchMode = 0;
					reportScrollStateChange(0);
				}
			}
			// The tracker goes back to the pool at the end of each gesture; the next event obtains
			// a new one.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchMode = 0;
			reportScrollStateChange(0);
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A running fling is stopped on detach and the scrap views are dropped.
		if (flingRunnable != null) {
			flingRunnable.stopFling();
		}
		recycleBin.clearScrapViews();
	}

	// ---------------------------------------------------------------- saved state

	@Override
	public Parcelable onSaveInstanceState() {
		ListSavedState ss = new ListSavedState(super.onSaveInstanceState());
		// Only a valid first child is saved; otherwise position 0, offset 0 and id -1 are stored.
		if (getChildCount() > 0 && adapter != null && firstPosition < itemCount) {
			ss.position = firstPosition;
			ss.viewTop = getChildAt(0).getTop() - getPaddingTop();
			ss.firstId = adapter.getItemId(firstPosition);
		} else {
			ss.position = 0;
			ss.viewTop = 0;
			ss.firstId = -1;
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		ListSavedState ss = (ListSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// The next layout rebuilds from scrap and starts at the saved position and offset; firstId
		// is not read here.
		dataChanged = true;
		needSync = true;
		syncPosition = ss.position;
		syncOffset = ss.viewTop;
		requestLayout();
	}

	/** First shown position, its id and its offset from the top padding. */
	static class ListSavedState extends ClassLoaderSavedState {

		public static final Parcelable.Creator CREATOR = new ListSavedStateCreator();

		long firstId;
		int viewTop;
		int position;

		ListSavedState(Parcelable superState) {
			super(superState, ExtendableListView.class.getClassLoader());
		}

		/**
		 * Fields are read in the order writeToParcel writes them: long, int, int.
		 */
		ListSavedState(Parcel in) {
			super(in);
			firstId = in.readLong();
			viewTop = in.readInt();
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeLong(firstId);
			out.writeInt(viewTop);
			out.writeInt(position);
		}
	}
}
