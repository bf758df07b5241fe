/*
 * Keeps views for ExtendableListView to reuse. Active views are the children recorded by
 * fillActiveViews, indexed from firstActivePosition, and getActiveView hands each of them back
 * once. moveActiveViewsToScrap moves the leftovers into scrap lists that are kept per view type
 * and served by getScrapView. Views with a negative type or with transient state are kept apart,
 * in transientScrap or keyed by position in transientStateViews. setViewTypeCount must run before
 * any scrap call, because the scrap lists are null until then.
 */
package com.selsator.pangker.ui;

import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.ArrayList;

final class RecycleBin {

	/**
	 * Slot i holds the child at position firstActivePosition + i; a slot is nulled once it is
	 * taken or moved to scrap.
	 */
	private View[] activeViews;

	/** 存储回收的view scrap views */
	private ArrayList<View>[] typedScrap;

	/**
	 * The same list object as typedScrap[0]; it is used on its own when there is only one view
	 * type.
	 */
	private ArrayList<View> unsortedScrap;

	private int viewTypeCount;

	private int firstActivePosition;

	private SparseArrayCompat<View> transientStateViews;

	private ArrayList<View> transientScrap;

	final ExtendableListView listView;

	RecycleBin(ExtendableListView listView) {
		this.listView = listView;
		this.activeViews = new View[0];
	}

	/**
	 * Forces a layout on all scrap and transient state views.
	 */
	public final void markChildrenDirty() {
		// forceLayout makes every pooled view measure and lay out again when it is next reused.
		if (this.viewTypeCount == 1) {
			ArrayList<View> scrap = this.unsortedScrap;
			int scrapCount = scrap.size();
			int j = 0;
			while (j < scrapCount) {
				(scrap.get(j)).forceLayout();
				j++;
			}
		} else {
			int typeCount = this.viewTypeCount;
			int i = 0;
			while (i < typeCount) {
				ArrayList<View> scrap = this.typedScrap[i];
				int scrapCount = scrap.size();
				int j = 0;
				while (j < scrapCount) {
					(scrap.get(j)).forceLayout();
					j++;
				}
				i++;
			}
		}

		if (this.transientStateViews != null) {
			int count = this.transientStateViews.size();
			int i = 0;
			while (i < count) {
				(this.transientStateViews.valueAt(i)).forceLayout();
				i++;
			}
		}
	}

	/**
	 * View类型数量
	 * 
	 * @param viewTypeCount
	 */

	public final void setViewTypeCount(int viewTypeCount) {
		// Replaces all scrap lists with new empty ones, and typedScrap[0] doubles as
		// unsortedScrap.
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		}

		ArrayList[] scrapViews = new ArrayList[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new ArrayList();
		}
		this.viewTypeCount = viewTypeCount;
		this.unsortedScrap = scrapViews[0];
		this.typedScrap = scrapViews;
	}

	/**
	 * 记录当前子视图为活动视图
	 */
	final void fillActiveViews(int childCount, int firstActivePosition) {
		// The array only grows; when it is already large enough it is reused.
		if (this.activeViews.length < childCount) {
			this.activeViews = new View[childCount];
		}
		// first active position
		this.firstActivePosition = firstActivePosition;

		// active view
		View[] activeViews = this.activeViews;
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			ExtendableLayoutParams childLayoutParams = (ExtendableLayoutParams) child
					.getLayoutParams();

			// Children with null params or view type -2 are not recorded, so getActiveView returns
			// null for their positions.
			if ((childLayoutParams != null) && (childLayoutParams.viewType != -2)) {
				activeViews[i] = child;
			}
		}
	}

	/**
	 * 回收一个子视图
	 * 
	 * @param scrap
	 * @param position
	 */
	final void addScrapView(View scrap, int position) {

		String tag = "addScrapView position = " + position;

		// A view without ExtendableLayoutParams is not pooled at all.
		ExtendableLayoutParams lp = (ExtendableLayoutParams) scrap.getLayoutParams();
		if (lp == null) {
			return;
		}

		lp.position = position;

		int viewType = lp.viewType;
		boolean scrapHasTransientState = scrap.hasTransientState();
		// A negative type or transient state routes the view away from normal scrap. For example,
		// type -1 without transient state goes only to transientScrap; type -2 without transient
		// state is dropped; any view with transient state goes to transientScrap and is also keyed
		// by position.
		if ((viewType < 0) || (scrapHasTransientState)) {
			if ((viewType != -2) || (scrapHasTransientState)) {
				if (this.transientScrap == null) {
					this.transientScrap = new ArrayList();
				}
				this.transientScrap.add(scrap);
			}

			if (scrapHasTransientState) {
				if (this.transientStateViews == null) {
					this.transientStateViews = new SparseArrayCompat();
				}
				this.transientStateViews.put(position, scrap);
			}

		} else if (this.viewTypeCount == 1) {

			this.unsortedScrap.add(scrap);

		} else {

			// viewType must be below viewTypeCount, or indexing throws.
			this.typedScrap[viewType].add(scrap);

		}
	}

	final View getActiveView(int position) {
		// For example, with firstActivePosition 10, position 12 maps to slot 2. Clearing the slot
		// makes each view come back only once.
		int index = position - this.firstActivePosition;
		View match = null;
		View[] activeViews = this.activeViews;

		if ((index >= 0) && (index < activeViews.length)) {
			match = activeViews[index];
			activeViews[index] = null;
		}
		return match;
	}

	final void clearScrapViews() {
		if (this.viewTypeCount == 1) {
			ArrayList<View> scrap = this.unsortedScrap;
			int scrapCount = scrap.size();
			for (int i = 0; i < scrapCount; i++) {
				// Removing from the end keeps the remaining indices valid. Each removed view is
				// also detached from the list.
				View removed = (View) scrap.remove(scrapCount - 1 - i);
				ExtendableListView.removeDetachedView(this.listView, removed);
			}
		} else {
			int typeCount = this.viewTypeCount;
			for (int i = 0; i < typeCount; i++) {
				ArrayList<View> scrap = this.typedScrap[i];
				int scrapCount = scrap.size();
				for (int j = 0; j < scrapCount; j++) {
					View removed = (View) scrap
							.remove(scrapCount - 1 - j);
					ExtendableListView.removeDetachedView(this.listView, removed);
				}
			}
		}

		if (this.transientStateViews != null) {
			this.transientStateViews.clear();
		}
	}

	/**
	 * 获取对应相同position的ScrapView
	 * 
	 * @param position
	 * @return
	 */
	final View getScrapView(int position) {
		if (this.viewTypeCount == 1) {
			return ExtendableListView.retrieveFromScrap(this.unsortedScrap, position);
		}
		// The type is asked from the adapter; a type outside 0..typeCount-1 yields null.
		int whichScrap = this.listView.adapter.getItemViewType(position);
		if ((whichScrap >= 0) && (whichScrap < this.typedScrap.length)) {
			return ExtendableListView.retrieveFromScrap(this.typedScrap[whichScrap],
					position);
		}
		return null;
	}

	final void clearTransientStateViews() {
		if (this.transientStateViews != null) {
			this.transientStateViews.clear();
		}
	}

	final void clearTransientScrap() {
		if (this.transientScrap != null) {
			int count = this.transientScrap.size();
			for (int i = 0; i < count; i++) {
				View view = this.transientScrap.get(i);
				ExtendableListView.removeDetachedView(this.listView, view);
			}
			this.transientScrap.clear();
		}
	}

	/**
	 * 将活动视图移入回收列表
	 */
	final void moveActiveViewsToScrap() {
		// active views
		View[] activeViews = this.activeViews;
		boolean multipleScraps = this.viewTypeCount > 1;
		ArrayList unsortedScrap = this.unsortedScrap;
		// 倒排
		for (int i = activeViews.length - 1; i >= 0; i--) {
			View victim = activeViews[i];
			if (victim != null) {
				ExtendableLayoutParams layoutParams = (ExtendableLayoutParams) victim.getLayoutParams();
				activeViews[i] = null;

				boolean scrapHasTransientState = victim.hasTransientState();
				int viewType = layoutParams.viewType;
				// The routing matches addScrapView, except that non-recyclable views are detached
				// from the list instead of going to transientScrap.
				if ((viewType < 0) || (scrapHasTransientState)) {
					if ((viewType != -2) || (scrapHasTransientState)) {
						ExtendableListView.removeDetachedView(this.listView, victim);
					}
					if (scrapHasTransientState) {
						if (this.transientStateViews == null) {
							this.transientStateViews = new SparseArrayCompat();
						}
						this.transientStateViews.put(
								this.firstActivePosition + i, victim);
					}
				} else {
					if (multipleScraps) {
						// With several view types the local variable is pointed at that type's
						// list; otherwise it stays the single shared list.
						unsortedScrap = this.typedScrap[viewType];
					}
					// Records the position the view last showed, for later scrap lookups.
					layoutParams.position = (this.firstActivePosition + i);
					unsortedScrap.add(victim);
				}
			}
		}

		// Caps each scrap list at the active array length by detaching the extras from the end;
		// for example, a length of 8 and a list of 11 removes indices 10, 9 and 8.
		int scrapCount = this.activeViews.length;
		int typeCount = this.viewTypeCount;
		ArrayList<View>[] typedScrap = this.typedScrap;
		for (int i = 0; i < typeCount; i++) {
			ArrayList<View> scrap = typedScrap[i];
			int size = scrap.size();
			int extras = size - scrapCount;
			size--;
			for (int j = 0; j < extras; j++) {
				ExtendableListView.removeDetachedView(this.listView, scrap
						.remove(size--));
			}
		}

		// 清除scrap
		if (this.transientStateViews != null) {
			int count = 0;
			while (count < this.transientStateViews.size()) {
				View v = this.transientStateViews.valueAt(count);
				if (!v.hasTransientState()) {
					// removeAt shifts later entries down, so count is stepped back to look at the
					// entry that moved into this index.
					this.transientStateViews.removeAt(count);
					count--;
				}

				count++;
			}
		}
	}
}
