/*
 * Clears the icon bitmap of each list row as it moves to the scrap heap, so the recycled row stops
 * holding the old image. Every row must carry a CubeViewHolder as its tag.
 */
package com.selsator.pangker.activity.world;

import android.view.View;
import android.widget.AbsListView;

import com.selsator.pangker.adapter.CubeViewHolder;

final class PopularRecycleListener implements AbsListView.RecyclerListener {
	final WorldPopularActivity activity;

	PopularRecycleListener(WorldPopularActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onMovedToScrapHeap(View view) {
		CubeViewHolder holder = (CubeViewHolder) view
				.getTag();
		if (holder.icon != null) {
			holder.icon.setImageBitmap(null);
		}
	}
}
