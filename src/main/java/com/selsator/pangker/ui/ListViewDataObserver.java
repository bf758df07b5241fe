/*
 * Keeps an ExtendableListView in step with its adapter. On a change it records the old and new
 * item counts and clears transient views, then either restores a saved state or remembers the sync
 * position before relayout. On invalidation it saves the list state when ids are stable and sets
 * the count to 0, so a later change from 0 items to some can bring back the position.
 */
package com.selsator.pangker.ui;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class ListViewDataObserver extends DataSetObserver {
	final ExtendableListView listView;
	/**
	 * 有时在这里我们需要保持listview的状态才刷新数据。就需要保存变量。
	 */
	private Parcelable savedState = null;
    ListViewDataObserver(ExtendableListView paramExtendableListView) {
    	super();
    	this.listView = paramExtendableListView;
    }

    @Override
    public final void onChanged() {
        listView.markDataChanged();
        listView.oldItemCount = listView.itemCount;
        listView.itemCount = listView.getListAdapter().getCount();
        listView.recycleBin.clearTransientStateViews();
        
		// Restores only when ids are stable, a state was saved, and the list went from 0 items to
		// some, such as 0 to 20 after a reload. The saved state is used once.
		if (listView.getListAdapter().hasStableIds() && this.savedState != null
				&& listView.oldItemCount == 0 && listView.itemCount > 0) {
			listView.onRestoreInstanceState(this.savedState);
			this.savedState = null;
		} else {
			listView.rememberSyncState();
		}
		listView.updateEmptyStatus();
		listView.requestLayout();
    }
    
    @Override
    public final void onInvalidated() {
    	listView.markDataChanged();
		 if (listView.getListAdapter().hasStableIds())
			 this.savedState = listView.onSaveInstanceState();
		 
		 listView.oldItemCount = listView.itemCount;
		 listView.itemCount = 0;
		 // With no items there is no position to keep in sync.
		 listView.needSync = false;
		 listView.updateEmptyStatus();
		 listView.requestLayout();
    }
}
