package com.selsator.pangker.ui.dialog;

/**
 *
 * 主要用于dialog按钮返回值
 * 
 */
public interface ButtonResultListener {

	/**
	 * 当前dialog按钮返回值，如果为true表示点击确定，如果为false表示点击取消
	 * 
	 * @param isSuccess
	 */
	public void buttonResult(boolean isSuccess);
}
