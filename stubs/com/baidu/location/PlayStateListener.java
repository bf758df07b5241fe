/*
 * Stand-in for the Baidu location SDK's state listener (the SDK is not served): counts refreshes.
 */
package com.baidu.location;

final class PlayStateListener {

	private static PlayStateListener instance;

	private int refreshCount;

	static PlayStateListener getInstance() {
		if (instance == null)
			instance = new PlayStateListener();
		return instance;
	}

	void refresh() {
		refreshCount++;
	}
}
