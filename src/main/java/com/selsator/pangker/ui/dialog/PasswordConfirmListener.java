package com.selsator.pangker.ui.dialog;

/**
 * 主要操作 点击确定获取文字内容
 * 
 */
public interface PasswordConfirmListener {
	
	/**
	 * 点击确认的回调监听，包含密码和是否记录
	 * 
	 * @param password
	 * @param isRecord
	 */
	public void onConfirm(String password, boolean isRecord);

}
