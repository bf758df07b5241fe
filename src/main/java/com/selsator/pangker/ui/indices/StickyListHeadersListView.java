/*
 * Wraps an adapter that is also a PinyinSectionProvider in SectionAdapter. The wrapper forwards
 * every count, id, type and observer call and changes only getView. There each row becomes a
 * vertical SectionRow holding the adapter's row view, with a header view on top at the first row
 * of a section. Other adapters are set unchanged.
 */
package com.selsator.pangker.ui.indices;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose rows are grouped by section: when its adapter is a PinyinSectionProvider, the first
 * row of each section carries the section header (from the adapter) above it. Positions, items
 * and clicks stay those of the adapter.
 */
public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A SectionAdapter is built only for providers; any other adapter gets no headers.
		if (adapter instanceof PinyinSectionProvider) {
			super.setAdapter(new SectionAdapter(adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	/** Row holding an optional section header above the adapter's own row view. */
	static final class SectionRow extends LinearLayout {
		View header;
		View item;

		SectionRow(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
		}

		void update(View item, View header) {
			// Rebuilds the children only when the item or header changed or the child count does
			// not match. getView clears the row first, so on that path it always rebuilds.
			if (this.item != item || this.header != header || getChildCount() != (header == null ? 1 : 2)) {
				removeAllViews();
				if (header != null) {
					addView(header);
				}
				addView(item);
			}
			this.item = item;
			// A null header leaves the old one in the field, so a row that once showed a header
			// keeps it for reuse at a later section start.
			if (header != null) {
				this.header = header;
			}
		}
	}

	/** Hands everything on to the caller's adapter and adds the section headers. */
	final class SectionAdapter extends BaseAdapter {
		private final ListAdapter delegate;
		private final PinyinSectionProvider provider;

		SectionAdapter(ListAdapter delegate) {
			this.delegate = delegate;
			// The cast holds because setAdapter wraps only providers.
			this.provider = (PinyinSectionProvider) delegate;
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return delegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers register on the caller's adapter, so its notifyDataSetChanged reaches the
			// list directly.
			delegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			delegate.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(getContext());
			View oldItem = row.item;
			if (oldItem != null) {
				// The old item is detached first, because a view that has a parent cannot be added
				// to another. The delegate may reuse it or return a new view.
				row.removeView(oldItem);
			}
			View item = delegate.getView(position, oldItem, row);
			View header = null;
			// A header starts each section: section ids A, A, B give headers at positions 0 and 2.
			if (position == 0 || provider.getSectionHeaderId(position) != provider.getSectionHeaderId(position - 1)) {
				View oldHeader = row.header;
				if (oldHeader != null) {
					row.removeView(oldHeader);
				}
				// The row's last header, if it has one, is offered for reuse.
				header = provider.createHeaderView(position, oldHeader, row);
			}
			// Clearing the children and the item forces update to add the views afresh.
			row.removeAllViews();
			row.item = null;
			row.update(item, header);
			return row;
		}
	}
}
