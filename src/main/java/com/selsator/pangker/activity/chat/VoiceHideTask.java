/*
 * Posted by VoiceRecordController when a recording ends, to refresh the activity's message list.
 */
package com.selsator.pangker.activity.chat;

final class VoiceHideTask implements Runnable {
	final VoiceRecordController recorder;

	VoiceHideTask(VoiceRecordController recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		recorder.activity.refreshList();
	}
}
