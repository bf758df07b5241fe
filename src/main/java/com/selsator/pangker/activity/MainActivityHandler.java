/*
 * Handler that drives MainActivity's three recording lights and its meeting button by message
 * code. Codes 0, 1 and 2 each show one light and start a freshly loaded voice_anim animation on
 * it. The animation is stored in an activity field so code 3 can later cancel it. Code 3 clears
 * and hides every light whose field is set, and code 4 resets the meeting button image; any other
 * code does nothing. The implicit super constructor binds it to the looper of the creating thread,
 * so the view changes run there.
 */
package com.selsator.pangker.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.selsator.pangker.R;

final class MainActivityHandler extends Handler {

	private final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.recordingLight1.setVisibility(View.VISIBLE);
			// Each show code loads a new Animation instance; it is kept in the activity field
			// because code 3 needs it to cancel.
			activity.fadeInAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.voice_anim);
			activity.recordingLight1.setAnimation(activity.fadeInAnimation);
			activity.fadeInAnimation.startNow();
			break;
		case 1:
			activity.recordingLight2.setVisibility(View.VISIBLE);
			activity.fadeOutAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.voice_anim);
			activity.recordingLight2.setAnimation(activity.fadeOutAnimation);
			activity.fadeOutAnimation.startNow();
			break;
		case 2:
			activity.recordingLight3.setVisibility(View.VISIBLE);
			activity.pulseAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.voice_anim);
			activity.recordingLight3.setAnimation(activity.pulseAnimation);
			activity.pulseAnimation.startNow();
			break;
		case 3:
			// A null field means that light was never started, so it is skipped. Fields are not
			// reset after cancelling, so a later code 3 repeats these steps for the same lights.
			if (activity.fadeInAnimation != null) {
				activity.recordingLight1.clearAnimation();
				activity.fadeInAnimation.cancel();
				activity.recordingLight1.setVisibility(View.GONE);
			}
			if (activity.fadeOutAnimation != null) {
				activity.recordingLight2.clearAnimation();
				activity.fadeOutAnimation.cancel();
				activity.recordingLight2.setVisibility(View.GONE);
			}
			if (activity.pulseAnimation != null) {
				activity.recordingLight3.clearAnimation();
				activity.pulseAnimation.cancel();
				activity.recordingLight3.setVisibility(View.GONE);
			}
			break;
		case 4:
			// Only the image changes here; the button's visibility is left as it is.
			activity.meetingButton.setImageResource(R.drawable.meetroom_outline);
			break;
		}
	}

}
