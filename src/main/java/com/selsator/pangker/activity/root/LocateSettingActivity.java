/*
 * Reads one per-user boolean into a checkbox and writes each toggle back immediately through
 * putBoolean2. The result is set in onCreate, before anything is changed, so leaving the screen by
 * any route needs no extra step.
 */
package com.selsator.pangker.activity.root;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.util.PreferenceStore;

/**
 * 直播室位置设置: whether other room members may see this user's location. The choice is kept
 * under "GROUP_LOCATE_KEY" + user id (on by default), which the room screens and MeetRoomService
 * read; the screen always answers RESULT_OK so the caller reads the setting again.
 */
public class LocateSettingActivity extends ActionBarPopActivity {

	private PreferenceStore prefs;
	private String locateKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locate_setting);
		getCustomActionBar().setTitle("定位设置");
		prefs = new PreferenceStore(this);
		// The key includes the user id, so each account on the device keeps its own choice.
		locateKey = "GROUP_LOCATE_KEY" + mApplication.getUserId2();
		CheckBox locateCheck = (CheckBox) findViewById(R.id.cb_group_locate);
		locateCheck.setChecked(prefs.getBoolean(locateKey, new Boolean[] { true }));
		// The listener is attached after setChecked, so loading the stored value does not write it
		// back.
		locateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.putBoolean2(locateKey, isChecked);
			}
		});
		setResult(RESULT_OK);
	}
}
