/*
 * Forwards every click on the view it is attached to to the register screen's register method,
 * whichever view fired.
 */
package com.selsator.pangker.activity.account;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onClick(View view) {
		
		activity.register();
	}
	
}
