package com.selsator.pangker.receiver;

/**
 * Called by NetChangeReceiver with true when the network is available.
 */
public interface NetChangeListener {

	/**
	 * 网络状态改变监听
	 * 
	 * @param connected
	 *            true表示网络可用
	 */
	public void onNetworkChanged(boolean connected);
}
