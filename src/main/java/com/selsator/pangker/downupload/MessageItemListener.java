package com.selsator.pangker.downupload;

/**
 * 文件消息监听器
 */
public interface MessageItemListener {
	/**
	 *状态改变监听方法
	 * @param type
	 * @param filepath
	 */
	void onStatusChanged(int type, String filepath);
	
	/**
	 * 下载进度
	 * @param total
	 * @param downloaded
	 */
	 void onProgress(int total, int downloaded);
}
