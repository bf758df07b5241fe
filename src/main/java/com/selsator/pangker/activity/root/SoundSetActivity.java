/*
 * Binds the sound, vibration and indicator-light checkboxes to per-user boolean preferences
 * through bind(). bind() shows the stored value or a default and writes each toggle back at once.
 */
package com.selsator.pangker.activity.root;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.util.PreferenceStore;

/**
 * 消息提醒设置：声音、振动与指示灯，按用户保存在偏好里（ChatNotifyManager 与 ChatNotifier 读取）。
 */
public class SoundSetActivity extends ActionBarPopActivity {

	private PreferenceStore prefs;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_set);
		getCustomActionBar().setTitle(R.string.sound_set_title);
		prefs = getSharedPreferencesUtil();
		userId = mApplication.getUserId2();
		// The defaults apply until the user changes a box: sound and light start on, and vibration
		// starts off.
		bind(R.id.cb_sound_set, "SOUND_SET", true);
		bind(R.id.cb_shock_set, "SHOCK_SET", false);
		bind(R.id.cb_led_set, "LED_SET", true);
	}

	private void bind(int checkBoxId, final String key, boolean def) {
		CheckBox checkBox = (CheckBox) findViewById(checkBoxId);
		// The stored key is the fixed name followed by the user id, so each account keeps separate
		// settings. The listener is attached after setChecked, so loading does not write back.
		checkBox.setChecked(prefs.getBoolean(key + userId, def));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.putBoolean2(key + userId, isChecked);
			}
		});
	}
}
