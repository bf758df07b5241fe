package com.selsator.pangker.receiver;

/**
 * Implemented elsewhere; nothing in these receivers calls it.
 */
public interface UiConnectionListener {

	/**
	 * 服务器联接状态改变监听
	 * 
	 * @param connected
	 *            true表示已经联接
	 */
	public void onConnectionChanged(boolean connected);

}
