/*
 * Leaves the intro for WorldGuideActivity, tagging the intent with the launching class and
 * finishing the intro.
 */
package com.selsator.pangker.activity.about;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.world.WorldGuideActivity;

final class IntroducedStartListener implements View.OnClickListener{
	final PangkerIntroducedActivity activity;

	IntroducedStartListener(PangkerIntroducedActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, WorldGuideActivity.class);
		// Class.toString() includes the "class " prefix before the full class name.
		intent.putExtra("INTENT_STARTER", activity.getClass().toString());
		activity.startActivity(intent);
		// Finishing drops the intro from the back stack, so back from the guide does not return
		// here.
		activity.finish();
	}
}
