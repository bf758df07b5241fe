/*
 * Lays out adapter views in equal-width columns, putting each item into the column whose open end
 * is nearest. The columnTops and columnBottoms arrays track where each column's laid-out items
 * begin and end. placeDown and placeUp add items at those ends, while scrolling and removal move
 * them. positionData remembers each position's column, so an item comes back to the same column
 * after leaving the screen. Saved state carries the column count, the tops relative to the padding
 * and the column map, and the next reset or relayout uses those tops once instead of its own
 * start.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Grid of columns where each item keeps its own height: an item goes into the column that ends
 * highest (lowest when laid out upwards) and stays in that column (its GridItemRecord) while it is
 * scrolled off and back.
 */
public class StaggeredGridView extends ExtendableListView {

	private static final int DEFAULT_COLUMN_COUNT = 2;

	/**
	 * Number of columns; only a restored state changes it, and that also resizes both column
	 * arrays to match.
	 */
	private int columnCount = DEFAULT_COLUMN_COUNT;
	/** Top of the first laid-out item of each column; where its next item ends when empty. */
	private int[] columnTops = new int[DEFAULT_COLUMN_COUNT];
	/** Bottom of the last laid-out item of each column; where its next item starts when empty. */
	private int[] columnBottoms = new int[DEFAULT_COLUMN_COUNT];
	/**
	 * Column of each adapter position laid out so far; resetLayout clears it unless saved tops are
	 * being applied.
	 */
	private SparseArray<GridItemRecord> positionData = new SparseArray<GridItemRecord>();
	/** Column tops from a restored state, relative to the top padding; used by the next layout. */
	private int[] restoredTops;

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Content width split evenly with integer division: width 720 with padding 20 and 20 gives 680
	 * / 2 = 340 per column, and spare pixels are left at the right.
	 */
	private int columnWidth() {
		return Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight()) / columnCount);
	}

	/**
	 * Consumes the restored tops once. On success it puts every column's top and bottom at the
	 * same restored offset, so each column starts empty there, and returns true. A missing array,
	 * or one whose length differs from the column count, is dropped and false tells the caller to
	 * use its own start.
	 */
	private boolean applyRestoredTops() {
		if (restoredTops == null || restoredTops.length != columnCount) {
			restoredTops = null;
			return false;
		}
		for (int i = 0; i < columnCount; i++) {
			columnTops[i] = columnBottoms[i] = getPaddingTop() + restoredTops[i];
		}
		restoredTops = null;
		return true;
	}

	@Override
	void resetLayout(int top) {
		// Applying a restored state keeps positionData, so items return to their saved columns.
		if (applyRestoredTops()) {
			return;
		}
		positionData.clear();
		for (int i = 0; i < columnCount; i++) {
			columnTops[i] = columnBottoms[i] = top;
		}
	}

	@Override
	void prepareRelayout() {
		if (applyRestoredTops()) {
			return;
		}
		// Empties each column back to its first item's top so items are placed again from there,
		// keeping their columns.
		for (int i = 0; i < columnCount; i++) {
			columnBottoms[i] = columnTops[i];
		}
	}

	private int measure(View child) {
		ExtendableLayoutParams lp = (ExtendableLayoutParams) child.getLayoutParams();
		int widthSpec = MeasureSpec.makeMeasureSpec(columnWidth(), MeasureSpec.EXACTLY);
		// Only an explicit positive height is forced; zero, MATCH_PARENT and WRAP_CONTENT all let
		// the child measure its own height.
		int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
		return child.getMeasuredHeight();
	}

	private GridItemRecord record(int position, boolean down) {
		GridItemRecord rec = positionData.get(position);
		// A record whose column no longer exists after the count shrank is replaced like a missing
		// one.
		if (rec == null || rec.column >= columnCount) {
			int column = 0;
			for (int i = 1; i < columnCount; i++) {
				// Going down picks the column with the smallest bottom, going up the one with the
				// largest top, and ties keep the lower index. Example: bottoms {300, 250} send a
				// new item to column 1.
				if (down ? columnBottoms[i] < columnBottoms[column] : columnTops[i] > columnTops[column]) {
					column = i;
				}
			}
			rec = new GridItemRecord();
			rec.column = column;
			positionData.put(position, rec);
		}
		return rec;
	}

	@Override
	void placeDown(View child, int position) {
		int column = record(position, true).column;
		int height = measure(child);
		int left = getPaddingLeft() + column * columnWidth();
		// The item starts where its column ends and then pushes that end down by its height.
		int top = columnBottoms[column];
		child.layout(left, top, left + columnWidth(), top + height);
		columnBottoms[column] = top + height;
	}

	@Override
	void placeUp(View child, int position) {
		int column = record(position, false).column;
		int height = measure(child);
		int left = getPaddingLeft() + column * columnWidth();
		// Going up, the item ends at its column's top and moves that top up by its height.
		int bottom = columnTops[column];
		child.layout(left, bottom - height, left + columnWidth(), bottom);
		columnTops[column] = bottom - height;
	}

	@Override
	boolean needsFillDown(int end) {
		for (int i = 0; i < columnCount; i++) {
			// True while any column ends above end, so filling goes on until the shortest column
			// reaches it.
			if (columnBottoms[i] < end) {
				return true;
			}
		}
		return false;
	}

	@Override
	boolean needsFillUp(int start) {
		for (int i = 0; i < columnCount; i++) {
			if (columnTops[i] > start) {
				return true;
			}
		}
		return false;
	}

	@Override
	void onChildrenOffset(int delta) {
		for (int i = 0; i < columnCount; i++) {
			// Scrolling moves every column edge by the same delta as the children.
			columnTops[i] += delta;
			columnBottoms[i] += delta;
		}
	}

	@Override
	void onChildRemoved(View child, int position, boolean fromTop) {
		int column = record(position, fromTop).column;
		if (fromTop) {
			// Removing from the top makes the column start at the removed child's bottom, where
			// its next item begins; removing from the bottom makes it end at the child's top.
			columnTops[column] = child.getBottom();
		} else {
			columnBottoms[column] = child.getTop();
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		ListSavedState listState = (ListSavedState) super.onSaveInstanceState();
		GridListSavedState ss = new GridListSavedState(listState.getSuperState());
		ss.firstId = listState.firstId;
		ss.viewTop = listState.viewTop;
		ss.position = listState.position;
		ss.columnCount = columnCount;
		ss.columnTops = new int[columnCount];
		// With no children the saved tops stay all zero.
		if (getChildCount() > 0) {
			for (int i = 0; i < columnCount; i++) {
				ss.columnTops[i] = columnTops[i] - getPaddingTop();
			}
		}
		// A clone of the map, so positions laid out after saving are not added to the saved state.
		ss.positionData = positionData.clone();
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		GridListSavedState ss = (GridListSavedState) state;
		columnCount = ss.columnCount > 0 ? ss.columnCount : DEFAULT_COLUMN_COUNT;
		columnTops = new int[columnCount];
		columnBottoms = new int[columnCount];
		// Kept for the next resetLayout or prepareRelayout, which turns them back into positions
		// by adding the top padding.
		restoredTops = ss.columnTops;
		positionData = ss.positionData != null ? ss.positionData : new SparseArray<GridItemRecord>();
		super.onRestoreInstanceState(state);
	}

	/** The column an item was laid out in. */
	static class GridItemRecord implements Parcelable {

		public static final Parcelable.Creator CREATOR = new GridItemRecordCreator();

		int column;

		GridItemRecord() {
		}

		/**
		 * The byte argument is not read; the constructor reads back the single int that
		 * writeToParcel writes.
		 */
		GridItemRecord(Parcel in, byte ignored) {
			column = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(column);
		}
	}

	/** List state plus the column count, the column tops and each item's column. */
	static class GridListSavedState extends ListSavedState {

		public static final Parcelable.Creator CREATOR = new GridListSavedStateCreator();

		int columnCount;
		int[] columnTops;
		SparseArray<GridItemRecord> positionData;

		GridListSavedState(Parcelable superState) {
			super(superState);
		}

		GridListSavedState(Parcel in) {
			super(in);
			columnCount = in.readInt();
			columnTops = in.createIntArray();
			// Reads in the order writeToParcel writes: super state, column count, tops, then the
			// size followed by key and record pairs.
			int size = in.readInt();
			positionData = new SparseArray<GridItemRecord>(size);
			for (int i = 0; i < size; i++) {
				int key = in.readInt();
				positionData.put(key, (GridItemRecord) GridItemRecord.CREATOR.createFromParcel(in));
			}
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(columnCount);
			out.writeIntArray(columnTops);
			// A null map is written as size 0 and comes back as an empty map.
			int size = positionData == null ? 0 : positionData.size();
			out.writeInt(size);
			for (int i = 0; i < size; i++) {
				out.writeInt(positionData.keyAt(i));
				positionData.valueAt(i).writeToParcel(out, flags);
			}
		}
	}
}
