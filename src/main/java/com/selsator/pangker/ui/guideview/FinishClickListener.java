/*
 * Click handler that finishes GuideActivity, then sets guide_activity_hold as the enter animation
 * and none as the exit animation for that transition.
 */
package com.selsator.pangker.ui.guideview;

import android.view.View;

import com.selsator.pangker.activity.R;

final class FinishClickListener implements View.OnClickListener{
	
	private final GuideActivity activity;
	
	FinishClickListener(GuideActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.guide_activity_hold, 0);
	}
}
