/*
 * Limits typed characters to the activity's acceptedChars array while reporting a plain text input
 * type. A numeric keyboard is therefore not forced on the field.
 */
package com.selsator.pangker.activity.account;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

final class RegisterSimplifyDigitsKeyListener extends DigitsKeyListener{
	final RegisterSimplifyActivity activity;
	
	RegisterSimplifyDigitsKeyListener(RegisterSimplifyActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected char[] getAcceptedChars() {
		// Read from the activity on each call rather than copied here.
		return activity.acceptedChars;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
	
}
