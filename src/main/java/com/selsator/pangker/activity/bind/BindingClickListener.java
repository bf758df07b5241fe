/*
 * Button handler for the binding status screen. Only when bindCode is 0x102 does it open the phone
 * binding screen. It closes the status screen in every case.
 */
package com.selsator.pangker.activity.bind;

import android.view.View;

import com.selsator.pangker.activity.R;

final class BindingClickListener implements View.OnClickListener {
	final BindingActivity activity;
	
	BindingClickListener(BindingActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_contact) {
			if (activity.bindCode == 0x102) {
				activity.launch(BindPhoneActivity.class);
			} 
			// Runs after launch as well, so back from the binding screen does not return here.
			activity.finish();
		}
	}
}
