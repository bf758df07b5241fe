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
	public default void buttonResult(boolean isSuccess) {
		if (isSuccess) {
			onLeftButtonResult(0);
		} else {
			onRightButtonResult(0);
		}
	}

	/** The left (confirm) button, for listeners written per button; dialogId is 0. */
	public default void onLeftButtonResult(int dialogId) {
	}

	/** The right (cancel) button, for listeners written per button; dialogId is 0. */
	public default void onRightButtonResult(int dialogId) {
	}
}
