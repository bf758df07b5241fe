/*
 * Binds four per-user settings controls to PreferenceStore, with no separate save step. Each
 * control is set from the stored value when the screen opens, and a listener then writes every
 * change back at once. Every key is a fixed prefix plus the user id read in onCreate, so each
 * account on the device keeps its own values. The network choice is stored as one of three
 * DownloadJob modes and the upload choice as 1 or 0. The sound and install choices are stored as
 * booleans through bindBoolean.
 */
package com.selsator.pangker.activity.root;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.util.PreferenceStore;

/**
 * Download and upload settings of the user: what to do on a mobile network, the sound when a
 * download ends and installing downloaded apps. They are read by DownloadNetworkController,
 * UploadJobHandler and DownloadManager under the same keys.
 */
public class DownloadSetActivity extends ActionBarPopActivity {

	private PreferenceStore prefs;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_set);
		getCustomActionBar().setTitle("下载设置");
		prefs = new PreferenceStore(this);
		userId = mApplication.getUserId2();

		RadioGroup netGroup = (RadioGroup) findViewById(R.id.rg_download_net);
		// With no stored value the mobile-notice mode is shown. Any stored value other than the
		// all-networks or Wi-Fi-only mode also selects the notice button.
		int netMode = prefs.getInt("dwonload_set_net" + userId, DownloadJob.DOWNLOAD_NET_MOBILE_NOTICE);
		netGroup.check(netMode == DownloadJob.DOWNLOAD_NET_ALL ? R.id.rb_download_net_all
				: netMode == DownloadJob.DOWNLOAD_NET_ONLY_WIFI ? R.id.rb_download_net_wifi : R.id.rb_download_net_notice);
		// The listener is attached after check(), so selecting the initial button does not write
		// the preference back.
		netGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int mode = checkedId == R.id.rb_download_net_all ? DownloadJob.DOWNLOAD_NET_ALL
						: checkedId == R.id.rb_download_net_wifi ? DownloadJob.DOWNLOAD_NET_ONLY_WIFI
								: DownloadJob.DOWNLOAD_NET_MOBILE_NOTICE;
				prefs.putInt2("dwonload_set_net" + userId, mode);
			}
		});

		CheckBox uploadNet = (CheckBox) findViewById(R.id.cb_upload_net);
		// Only a stored 1 checks the box; no value or any other number leaves it unchecked.
		uploadNet.setChecked(prefs.getInt("upload_set_net" + userId, 0) == 1);
		uploadNet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.putInt2("upload_set_net" + userId, isChecked ? 1 : 0);
			}
		});
		bindBoolean((CheckBox) findViewById(R.id.cb_download_sound), "dwonload_set_sound" + userId, false);
		bindBoolean((CheckBox) findViewById(R.id.cb_download_install), "dwonload_set_install" + userId, true);
	}

	/**
	 * Uses the same read-then-listen order as above: the box shows the stored value, or def when
	 * none is stored, and each toggle writes the key straight away.
	 */
	private void bindBoolean(CheckBox box, final String key, boolean def) {
		box.setChecked(prefs.getBoolean(key, def));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.putBoolean2(key, isChecked);
			}
		});
	}
}
