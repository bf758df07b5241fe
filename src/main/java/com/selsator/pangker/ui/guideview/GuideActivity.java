/*
 * Guide screen that reads a list of LabeledPoints and an id from saved state or, on first launch,
 * from the intent extras, and hands the points to a DrawView through a LabeledPointProvider. A
 * click on the view finishes the activity. The activity adds itself to the application's activity
 * stack in onCreate and removes itself in onDestroy.
 */
package com.selsator.pangker.ui.guideview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private PangkerApplication app;
	private DrawView drawView;
	private ArrayList<LabeledPoint> points = null;
	private String activityId;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The provider measured the screen size and label width once, for the old configuration,
		// so the guide is closed instead of redrawn.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This has to come before setContentView, because a window feature cannot be requested
		// after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		app = (PangkerApplication) getApplication();
		app.getActivityStackManager().pushActivity(this);
		setContentView(R.layout.activity_guide_layout);

		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		if (manager != null && this.getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

		if (savedInstanceState == null) {
			// The keys come from the launching intent only on first creation; after recreation the
			// same keys come back from onSaveInstanceState.
			savedInstanceState = this.getIntent().getExtras();
		}

		points = savedInstanceState.getParcelableArrayList("BUNDLE_KEY_DEMO_ARRAY_LIST_POINTS");
		activityId = savedInstanceState.getString("BUNDLE_KEY_DEMO_ACTIVITY_ID");

		drawView = (DrawView) findViewById(R.id.drawView_move_content_demo);
		drawView.setProvider(new LabeledPointProvider(this, points));
		drawView.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void onDestroy() {
		app.getActivityStackManager().finishActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putParcelableArrayList("BUNDLE_KEY_DEMO_ARRAY_LIST_POINTS", points);
		savedInstanceState.putString("BUNDLE_KEY_DEMO_ACTIVITY_ID", activityId);
		super.onSaveInstanceState(savedInstanceState);
	}

	public void onTap(View view) {
		// A tap at the end replays from step 0; a tap in the middle jumps to the final state.
		if (drawView.isAtEnd()) {
			drawView.startAnimation();
		} else {
			drawView.skipToEnd();
		}
	}
}
