/*
 * Turns a confirmed dialog answer into action 267 on the attention screen, which starts the drift
 * location check. A cancel does nothing.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * 确认漂移到当前选中的用户处。
 */
final class AttentionConfirmListener implements ButtonResultListener {
	final AttentionContextMenuListener listener;

	AttentionConfirmListener(AttentionContextMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void buttonResult(boolean isSubmit) {
		if (isSubmit) {
			listener.activity.handleAction(267);
		}
	}
}
