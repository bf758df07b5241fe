/*
 * Click handler for the controller's call button. It gives long-press haptic feedback even when
 * the system setting turns it off, then checks call permission for the chat partner's user id.
 */
package com.selsator.pangker.activity.chat;

import android.view.HapticFeedbackConstants;
import android.view.View;

final class VoiceButtonClickListener implements View.OnClickListener {
	final VoiceRecordController recorder;

	VoiceButtonClickListener(VoiceRecordController recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onClick(View v) {
		recorder.callButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		recorder.activity.checkCallPermission(recorder.activity.talkUser.getUserId());
	}
}
