/*
 * Passes a remark typed in the input dialog to the attention screen, trimmed. Blank input sends no
 * request, so the existing remark stays.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

/**
 * 关注人备注名输入完成：非空时提交。
 */
final class AttentionRemarkListener implements InputListener {
	final AttentionContextMenuListener listener;

	AttentionRemarkListener(AttentionContextMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSubmit(String text) {
		if (!CommonUtil.isBlank(text)) {
			listener.activity.updateRemark(text.trim());
		}
	}
}
