/*
 * Builds a one-entry list that pairs the tip view with the "into map" string resource, then passes
 * it to the activity to show the guide tip.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.guideview.LabeledPoint;

import java.util.ArrayList;

final class GuideTipRunnable implements Runnable {
	final MapLocationActivity activity;

	GuideTipRunnable(MapLocationActivity mapLocationActivity) {
		this.activity = mapLocationActivity;
	}

	@Override
	public final void run() {
		ArrayList<LabeledPoint> arraylist = new ArrayList<LabeledPoint>();
		// If tv_tip_view is absent from the current layout, findViewById returns null and the
		// point is built with null.
		arraylist.add(new LabeledPoint(activity.findViewById(R.id.tv_tip_view),
				activity.getResources().getString(R.string.floatext_into_map)));

		activity.showGuideTipActivity(activity, arraylist);
	}
}
