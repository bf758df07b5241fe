package com.selsator.pangker.receiver;

/**
 * Called by StorageEventReceiver; writable is true only when mounted is true.
 */
public interface StorageStateListener {

	/**
	 * 外部存储卡状态改变监听
	 * 
	 * @param mounted
	 *            可读
	 * @param writable
	 *            可写
	 */
	public void onStorageStateChanged(boolean mounted, boolean writable);
}
