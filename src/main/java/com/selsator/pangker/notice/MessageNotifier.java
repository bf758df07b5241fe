/*
 * Plays the user's default notification sound and vibrates the device for messages. Each is
 * rate-limited separately, so a call less than 2000 ms after that effect's last accepted call is
 * ignored.
 */
package com.selsator.pangker.notice;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * 实现消息提醒功能（铃声、振动）
 */
public final class MessageNotifier {

	public enum MessageNotifyType {
		SOUND, VIBRATOR, BOTH
	}

	private Context context;
	private Vibrator vibrator;
	private Ringtone ringtone;
	private long lastRingtoneTime;
	private long lastVibrateTime;
	/**
	 * Android reads this as an initial delay followed by alternating on and off durations in ms;
	 * the -1 passed with it means no repeat.
	 */
	private static final long[] VIBRATE_PATTERN = { 200, 200, 200, 200 };
	public MessageNotifier(Context context){
		this.context=context;
		vibrator=(Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public final void playRingtone() {
		boolean playRingtone;
		// The timestamp starts at 0, so the first call always plays. With a last call at 10000, a
		// call at 11500 is skipped and one at 12001 plays.
		if (System.currentTimeMillis() - lastRingtoneTime > 2000) {
			lastRingtoneTime=System.currentTimeMillis();
			playRingtone = true;
		} else {
			playRingtone = false;
		}

		if (playRingtone) {
			// The default sound is looked up on every accepted call, and a null Ringtone is
			// skipped.
			Uri notificationSound = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
			ringtone = RingtoneManager.getRingtone(context, notificationSound);
			if (ringtone != null) {
				ringtone.play();
			}
		}		
	}
	
	public final void vibrate() {
		boolean vibrate;
		if (System.currentTimeMillis() - lastVibrateTime > 2000) {
			lastVibrateTime = System.currentTimeMillis();
			vibrate = true;
		} else {
			vibrate = false;
		}

		if (vibrate) {
			vibrator.vibrate(VIBRATE_PATTERN, -1);
		}		
	}
}
