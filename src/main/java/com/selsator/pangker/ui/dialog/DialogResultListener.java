package com.selsator.pangker.ui.dialog;

/**
 * Called after the dialog closes, with true for confirm or submit.
 */
public interface DialogResultListener {

	/**
	 * 对话框关闭之后，返回当前的状态
	 * 
	 * @param isSuccess
	 *            如果是true表示用户点击了确定或者提交按钮，如果是false表示用户点击了取消按钮
	 */
	public default void onResult(boolean isSuccess) {
		buttonResult(isSuccess);
	}

	/** The same result under the name ButtonResultListener gives it. */
	public default void buttonResult(boolean isSuccess) {
	}

}
