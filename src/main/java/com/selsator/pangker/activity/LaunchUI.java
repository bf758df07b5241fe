/*
 * Startup screen that shows the start layout, takes the application's activity stack manager and
 * runs LaunchTask with this activity.
 */
package com.selsator.pangker.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selsator.pangker.ActivityStackManager;
import com.selsator.pangker.PangkerApplication;

public class LaunchUI extends Activity {

	private PangkerApplication app;
	ActivityStackManager stackManager;

	protected boolean launched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startscreen);
		app = (PangkerApplication) getApplication();
		stackManager = app.getActivityStackManager();
		new LaunchTask(this, (byte) 0).execute(new Void[0]);
	}
}
