/*
 * Handles refusal in the address-book notice dialog. While online it answers the other user over
 * the chat connection with status "0" and a message suited to the notice type. It then stores a
 * status text in the notice remark and refreshes the notice screen, without making any server
 * request. Offline it only shows a toast, and the dialog is dismissed either way.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.server.response.AddressMembers;

/**
 * 拒绝 点击事件
 */
final class RefuseClickListener implements View.OnClickListener {
	final NoticeAddressBookDialog dialog;
	
	RefuseClickListener(NoticeAddressBookDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		//发送拒绝
		final OpenfireManager openfireManager = dialog.app.getOpenfireManager();
		if (openfireManager.isOnline()) {
			if (dialog.notice.getType() == 51) { // 申请加入 地址簿
				openfireManager.sendApplyAddressBookResponse(dialog.userId,
						dialog.notice.getOpeUserid(), "0", dialog.addressBook,
						"refuse");
				dialog.notice.setRemark("已经拒绝!");
			} else if (dialog.notice.getType() == 52) { // 邀请加入地址簿
				// A refused invitation sends an empty member record with message "ok", whereas a
				// refused join sends the book with "refuse".
				openfireManager.sendAddressBookInviteResponse(dialog.userId,
						dialog.notice.getOpeUserid(), new AddressMembers(), "0",
						"ok");
				dialog.notice.setRemark("已经取消!");
			} else if (dialog.notice.getType() == 54) { // 申请退出
				openfireManager.sendBusinessMessage(dialog.userId,
						dialog.notice.getOpeUserid(), "0",
						"applyout", dialog.addressBook,
						OpenfireManager.BusinessType.applyExitNetAddressBookAgree);
				dialog.notice.setRemark("已经取消!");
			}
			dialog.refreshNoticeActivity();
		} else {
			Toast.makeText(dialog.context, "您当前不在线，无法进行此操作",
					Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
