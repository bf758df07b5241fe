/*
 * A Runnable that, when run, builds a list with one guide point. The point labels the action bar's
 * custom action with the publish-secret string, and the list is handed to the activity's guide tip
 * screen.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.guideview.LabeledPoint;

import java.util.ArrayList;

/**
 * 引导插入任务
 */
final class ShowPublishGuideTask implements Runnable {

	final SecretsActivity activity;

	ShowPublishGuideTask( SecretsActivity secretsactivity) {
		activity = secretsactivity;
	}

	@Override
	public final void run() {
		ArrayList<LabeledPoint> bringPoints=new ArrayList<LabeledPoint>();
		LabeledPoint crirclePoint =new LabeledPoint(activity.mActionbarCustomAction,activity.getResources().getString(R.string.floatext_publish_secret));
		bringPoints.add(crirclePoint);		
		activity.showGuideTipActivity(activity,bringPoints);
	}

}
