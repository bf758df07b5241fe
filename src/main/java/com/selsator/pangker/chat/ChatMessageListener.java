package com.selsator.pangker.chat;

public interface ChatMessageListener {
	void onPause();

	void onProgress(int progress);

	void onCancel();

	void onResume();

	void onFinish();

	void onError();
}
