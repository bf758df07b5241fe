/*
 * Handles the description dialog's choice: item 1 copies the group description to the clipboard
 * and shows a toast, but only when the description is not blank. Every choice closes the dialog
 * afterwards.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.text.ClipboardManager;

import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.util.CommonUtil;

final class CopyDescDialogListener implements DialogClickListener {

	final ChatRoomInfoActivity activity;

	CopyDescDialogListener(ChatRoomInfoActivity chatroominfo) {
			activity = chatroominfo;
	}

	@Override
	public final void onClick(int i) {
		if(i == 1)
		{
			String s = activity.groupInfo.getGroupDesc();
			if(!CommonUtil.isBlank(s))
			{
				((ClipboardManager)activity.getSystemService("clipboard")).setText(s);
				activity.showToast("\u590d\u5236\u6210\u529f");
			}
		}
		activity.descDialog.dismiss();
	}
}
