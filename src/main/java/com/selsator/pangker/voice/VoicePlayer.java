/*
 * Plays received voice message files through the application's shared MediaPlayer and reports
 * status to each message's VoiceProgressListener. play checks the message, then starts playback
 * and a PlayProgressTask whose ticks arrive through notifyStatus; stop and release undo this. On
 * completion, PlayCompletionListener uses continuousPlay and nextVoiceMessage to chain to the next
 * incoming message in voiceMessages, a list kept by setMessages, addMessage and removeMessage.
 * Status values used here are -2 for an incoming message whose status is not 3, -1 for a missing
 * file, 0 for stopped, and 1 to 3 for progress ticks.
 */
package com.selsator.pangker.voice;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

// Plays voice messages, optionally continuing with the next received one
public final class VoicePlayer {
	MediaPlayer player;
	ChatMessage currentMessage;

	private Context context;
	boolean continuousPlay = false;
	List<ChatMessage> voiceMessages;
	private PangkerApplication app;

	public VoicePlayer(Context context) {
		this.context = context;
		voiceMessages = new ArrayList<ChatMessage>();
		app = (PangkerApplication) context.getApplicationContext();
		player = app.getMediaPlayer();
		player.setOnCompletionListener(completionListener);
	}

	private PlayProgressTask progressTask;

	MediaPlayer.OnCompletionListener completionListener = new PlayCompletionListener(this);

	void notifyStatus(int status) {
		// Status goes out only if the listener's message id equals the current message's id;
		// otherwise the update is dropped.
		if (currentMessage != null && 
				currentMessage.getOnVoiceListener() != null && 
				currentMessage.getOnVoiceListener().getMessageId() == currentMessage.getId()) {
			String message = "onVoiceStatus>>>VoiceListener.MessageID()="
					+ currentMessage.getOnVoiceListener().getMessageId() + ";currentMsg.Id()="
					+ currentMessage.getId();
			currentMessage.getOnVoiceListener().onVoiceStatus(status, currentMessage.getId());
		}
	}

	/**
	 * Acts only when the speakerphone is off: it sets normal mode, turns the speaker on and raises
	 * the voice-call stream to its maximum.
	 */
	public static void enableSpeaker(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						AudioManager.STREAM_VOICE_CALL);
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, "VoicePlayer");
		}
	}

	public static void enableEarpiece(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				// The voice-call volume is read before the speaker is turned off and written back
				// afterwards.
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				int current = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, current,
							AudioManager.STREAM_VOICE_CALL);
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, "VoicePlayer");
		}
	}

	ChatMessage nextVoiceMessage() {
		if (voiceMessages == null)
			return null;

		// indexOf gives -1 for a message that is not in the list, so the scan starts at index 0.
		// On an empty list, -1 equals size - 1 and null is returned.
		int currentIndex = voiceMessages.indexOf(currentMessage);
		if (currentIndex == voiceMessages.size() - 1)
			return null;

		for (int i = currentIndex + 1; i < voiceMessages.size(); i++) {
			// Only incoming messages (direction "1") qualify, and outgoing ones in between are
			// skipped.
			if ("1".equals(voiceMessages.get(i).getDirection())) {
				return voiceMessages.get(i);
			}
		}
		return null;
	}

	public final void removeMessage(ChatMessage msg) {
		if (msg.getMsgSendType() == 8 && voiceMessages != null)
			voiceMessages.remove(msg);
	}

	public final void setMessages(List<ChatMessage> messages) {
		if (voiceMessages == null)
			voiceMessages = new ArrayList<ChatMessage>();
		else
			voiceMessages.clear();

		for (ChatMessage msg : messages) {
			// Only type 8 incoming messages are kept, whereas addMessage only skips duplicates.
			if (msg.getMsgSendType() == 8 && "1".equals(msg.getDirection())) {
				voiceMessages.add(msg);
			}
		}
	}

	private boolean playing = false;

	public final boolean isPlaying() {
		return playing;
	}

	public final void markStopped() {
		playing = false;
	}

	public final void addMessage(ChatMessage msg) {
		if (voiceMessages == null)
			voiceMessages = new ArrayList<ChatMessage>();
		if (!voiceMessages.contains(msg))
			voiceMessages.add(msg);
	}

	public final void release() {
		if (playing)
			stop();
		if (progressTask != null) {
			progressTask.cancel(true);
			progressTask = null;
		}
		if (voiceMessages != null) {
			voiceMessages.clear();
		}
	}

	public final void play(ChatMessage msg) {
		Intent ms = new Intent(context, MusicService.class);
		ms.putExtra("control", PlayControl.MUSIC_PLAYER_PAUSE);
		context.startService(ms);

		// A different message stops the current one first; replaying the same id skips this.
		if (currentMessage != null && currentMessage.getId() != msg.getId()) {
			stop();
		}

		currentMessage = msg;
		if (progressTask != null) {
			synchronized (progressTask) {
				progressTask.notify();
			}
			progressTask.cancel(true);
			progressTask = null;
		}
		/* 需要新下载获取是离线消息下载完成后连续播放标识 */
		if ("1".equals(currentMessage.getDirection()) && msg.getStatus() != 3) {
			if (continuousPlay)
				msg.setDownloadOverPlay(true);
			notifyStatus(-2);
			return;
		} else if (!FileUtil.isFileExist(currentMessage.getFilepath())) {
			notifyStatus(-1);
			return;
		}
		// A read flag of 1 turns chaining on for this message, and any other value turns it off.
		if (currentMessage.getFlagRead() == 1)
			continuousPlay = true;
		else
			continuousPlay = false;
		try {
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			// reset must come before setDataSource on the shared player, which may still hold the
			// previous file.
			player.reset();
			player.setDataSource(currentMessage.getFilepath());
			player.prepare();
			player.start();
			progressTask = new PlayProgressTask(this);
			progressTask.execute();
			playing = true;
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}

	public final void stop() {
		if (currentMessage != null)
			currentMessage.setPlay(false);
		if (player != null) {
			try {
				playing = false;
				player.stop();
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
		}
		notifyStatus(0);
		if (progressTask != null) {
			synchronized (progressTask) {
				progressTask.notify();
			}
			progressTask.running = false;
			progressTask.cancel(true);
			progressTask = null;
		}

	}
}
