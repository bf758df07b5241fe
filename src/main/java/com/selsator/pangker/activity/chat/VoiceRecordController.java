/*
 * Drives push-to-talk voice messages on the chat screen. Touches on the record button start and
 * stop a VoiceRecorder, which reports volume and result codes back through the RecordListener
 * callbacks here, and showRecordState turns those codes into overlay changes. recordState links
 * the two sides: a release inside the button sets 3 and a release outside sets 4, and a finished
 * recording is sent only when it is 3. setVoiceMode switches the bottom bar between text input and
 * the record and call buttons.
 */
package com.selsator.pangker.activity.chat;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.group.SpeechAllow;
import com.selsator.pangker.voice.RecordListener;
import com.selsator.pangker.voice.VoiceRecorder;

final class VoiceRecordController implements View.OnTouchListener, RecordListener {
	final MsgTalkActivity activity;

	RelativeLayout rcdLayout, chatLayout, voiceLayout;//录音
	TextView rcdCancelText;
	ImageButton recordButton;

	// 加载数据中
	LinearLayout loadingLayout;
	ProgressBar progressBar;

	/**
	 * Set to 3 or 4 by a release; onRecordStatus skips volume updates while it is 2.
	 */
	private int recordState = 0;// 录音状态
	// 通话按钮
	Button callButton;
	// 正在录音
	RelativeLayout recordingHintLayout;
	ImageView recordingImage;// 正在录音图片
	View volumeLayout;
	ImageView volumeImage;// 录音音量图片

	boolean voiceMode = false;// 默认不显身语音
	// 录音时间过短
	RelativeLayout tooShortHintLayout; // 录音时间太短提示
	TextView hintText;

	public VoiceRecordController(MsgTalkActivity activity2) {
		this.activity = activity2;

		this.voiceMode = false;
		this.recordState = 0;

		// The views are looked up in the activity's current layout, so the content view must
		// already be set, or the first listener call fails on null.
		rcdLayout = (RelativeLayout) activity2.findViewById(R.id.rcd_layout);
		rcdCancelText = (TextView) activity2.findViewById(R.id.tv_rcd_cancel);

		chatLayout = (RelativeLayout) activity2.findViewById(R.id.chat_layout);
		callButton = (Button) activity2.findViewById(R.id.btn_call);
		recordButton = (ImageButton) activity2.findViewById(R.id.btn_rcd); // 录音按钮
		recordButton.setHapticFeedbackEnabled(true);
		recordButton.setOnTouchListener(this);

		callButton.setHapticFeedbackEnabled(true);
		callButton.setOnClickListener(new VoiceButtonClickListener(this));
		
		loadingLayout = (LinearLayout) activity2.findViewById(R.id.voice_rcd_hint_loading); // 加载中
		progressBar = (ProgressBar) activity2.findViewById(R.id.progressBar1);

		recordingHintLayout = (RelativeLayout) activity2.findViewById(R.id.voice_rcd_hint_rcding);
		voiceLayout = (RelativeLayout) activity2.findViewById(R.id.voice_layoyt);
		recordingImage = (ImageView) activity2.findViewById(R.id.voice_recording);

		volumeImage = (ImageView) activity2.findViewById(R.id.voice_recording_volume);
		volumeLayout = activity2.findViewById(R.id.ly_voice_recording_volume);
		// The volume bar starts at zero height; onRecordStatus grows it with each reported volume.
		ViewGroup.LayoutParams params = volumeImage.getLayoutParams();
		params.height = 0;
		volumeImage.setLayoutParams(params);

		tooShortHintLayout = (RelativeLayout) activity2.findViewById(R.id.voice_rcd_hint_tooshort);
		hintText = (TextView) activity2.findViewById(R.id.txt_rcd_hint);

		activity2.vibrator = (Vibrator) activity2.getSystemService(Context.VIBRATOR_SERVICE);
		// Passing this makes the controller the recorder's listener for volume and result
		// callbacks.
		activity2.audioPlayer = new VoiceRecorder(activity2, this);
	}

	/***
	 * 设置当前录音状态
	 * 
	 * @param state
	 */
	private void showRecordState(int state) {
		if (state == 0) { // 准备好
			rcdLayout.setVisibility(View.VISIBLE);
		} else if (state == 2) { // 录音结束
			rcdLayout.setVisibility(View.GONE);
			activity.getUiHandler().post(new VoiceHideTask(this));
		} else if (state == 1) { // 录音时间太短
			tooShortHintLayout.setVisibility(View.VISIBLE);
			recordingHintLayout.setVisibility(View.GONE);
			// The too-short hint stays up for 400 ms before VoiceHintHideTask restores the
			// recording hint.
			activity.getUiHandler().postDelayed(new VoiceHintHideTask(this), 400);
		} else if (state == 3) { // 取消
			rcdLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void onRecordStatus(int volume) {
		// The volume is written directly as the bar height in pixels, so a volume of 30 gives a
		// 30-pixel bar.
		if (recordState != 2) {
			ViewGroup.LayoutParams params = volumeImage.getLayoutParams();
			params.height = volume;
			volumeImage.setLayoutParams(params);
		}
	}

	@Override
	public final void onRecordResult(int state, String file, int time) {
		// 录音结束
		String tips = "status=" + state;
		if (state == -1) {
			activity.showToast("Sd卡不存在，无法使用!");
		} else if (state == 0) { // 录音准备好
			showRecordState(state);
		} else if (state == 1) {
			showRecordState(state);
		} else if (state == 2) { // 录音结束
			// Only a release inside the button (recordState 3) sends the file with its time.
			// Otherwise nothing is sent and the overlay is left as it is.
			if (recordState == 3) {
				activity.sendVoiceMessage(String.valueOf(time), file);
				showRecordState(state);
			}
		} else if (state == 3) {
			showRecordState(state);
		} else if (state == 4) {
			activity.showToastL("录音失败:旁客可能未获得录音权限,请去手机卫士类软件中允许旁客使用录音功能");
			// A recorder code of 4 shows a long toast and closes the overlay as a cancel does.
			showRecordState(3);
		}
	}

	public final void setVoiceMode(boolean isVoiceMode) {
		this.voiceMode = isVoiceMode;
		if (isVoiceMode) {
			recordButton.setVisibility(View.VISIBLE);
			chatLayout.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		} else {
			recordButton.setVisibility(View.GONE);
			callButton.setVisibility(View.GONE);
			chatLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int[] loc = new int[2];
		activity.msgReceiver.recordButton.getLocationInWindow(loc);
		int rcdHeight = loc[1];
		int rcdWidth = loc[0];

		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.msgReceiver.recordButton.setBackgroundResource(R.drawable.btn_voice_message);
			// The test reduces to getY() > 0 and getX() above the button's left edge in the
			// window. With the button at x 40, y 900, a release at local (60, 10) gives 910 > 900
			// and 60 > 40, so it counts as inside.
			if (event.getY() + rcdHeight > rcdHeight && event.getX() > rcdWidth) {// 在按钮范围抬起
				recordState = 3;
				activity.audioPlayer.stopRecording(true);
			} else {
				recordState = 4;
				// A release outside the bounds stops with false and sets recordState 4, so the
				// result is not sent.
				activity.audioPlayer.stopRecording(false);
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (event.getY() + rcdHeight > rcdHeight && event.getX() > rcdWidth) {// 点击按钮,并且不直播中
				// Recording is refused while the user's current group reports speech status
				// SPEECHING.
				if (activity.mApplication.getCurrentUserGroup() != null && activity.mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
					activity.showToast("您当前正在直播室中发言，暂时不能使用语音消息。");
				} else {
					// Before recording starts, downloads resume, the phone vibrates for 60 ms and
					// the state becomes 1.
					activity.messageAdapter.resumeDownloads();
					activity.vibrator.vibrate(60);
					activity.msgReceiver.recordState = 1;
					activity.msgReceiver.recordButton.setBackgroundResource(R.drawable.btn_voice_message_p);
					activity.msgReceiver.recordingImage.setImageResource(R.drawable.voice_ugc_icon_recording);
					activity.msgReceiver.rcdCancelText.setText(R.string.chat_voice_recording);
					activity.audioPlayer.startRecording();
				}
			}
		} else {
			// Any other action, such as a move, only matters after a press has begun (state 1 or
			// 2). Inside the bounds keeps state 1; outside switches to 2 and shows the cancel
			// hint.
			if (activity.msgReceiver.recordState == 1 || activity.msgReceiver.recordState == 2) {
				if (event.getY() + rcdHeight > rcdHeight && event.getX() > rcdWidth) {// 进入范围
					voiceLayout.setVisibility(View.VISIBLE);
					activity.msgReceiver.recordState = 1;
					activity.msgReceiver.recordingImage.setImageResource(R.drawable.voice_ugc_icon_recording);
					activity.msgReceiver.rcdCancelText.setText(R.string.chat_voice_recording);
				} else {// 离开范围
					voiceLayout.setVisibility(View.INVISIBLE);// 声音
					activity.msgReceiver.recordState = 2;
					activity.msgReceiver.recordingImage.setImageResource(R.drawable.rcd_cancel_icon);
					activity.msgReceiver.rcdCancelText.setText(R.string.chat_voice_record_may_cancel);
				}
			}
		}
		return true;
	}
}
