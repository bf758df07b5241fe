/*
 * Handles the accept button of the address-book notice dialog. When the chat connection reports
 * online, it builds a request from the notice type (51, 52 or 54) and posts it to the address-book
 * in/out URL through SupportRequester, with the dialog as callback and request code 16.
 * NoticeAddressBookDialog.uiCallBack matches that code to handle the reply. Other notice types
 * send nothing, and offline it only shows a toast.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.server.SupportRequester;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

/**
 * 接受 点击事件
 */
final class AcceptClickListener implements View.OnClickListener {
	final NoticeAddressBookDialog dialog;

	AcceptClickListener(NoticeAddressBookDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.app.getOpenfireManager().isOnline()) {
			if (dialog.notice.getType() == 51) { // 申请加入 地址簿
				// 请求服务器
				SupportRequester supportRequester = new SupportRequester(
						dialog.context, dialog);
				List<Parameter> parameters = new ArrayList<Parameter>();
				// For a join application, the id sent is the applicant's, and the type is "0".
				parameters.add(new Parameter("appid", "10000"));
				parameters.add(new Parameter("uid", dialog.notice.getOpeUserid()));
				parameters.add(new Parameter("bookid", dialog.addressBook.getId()
						.toString()));
				parameters.add(new Parameter("type", "0"));
				// The final argument 16 is the request code handed back to uiCallBack; it must
				// equal NoticeAddressBookDialog.requestCode or the reply is ignored there.
				supportRequester.requestWithDialogCode(
						ServerUrls.getAddressBookInOutUrl(), parameters, true,
						"正在处理,请稍后...", 16);
			} else if (dialog.notice.getType() == 52) { // 邀请加入地址簿
				// 请求服务器
				SupportRequester supportRequester = new SupportRequester(
						dialog.context, dialog);
				List<Parameter> parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("appid", "10000"));
				// For an invitation the uid is this device's user id (dialog.userId) rather than
				// the notice's operating user, with type "0" as for a join.
				parameters.add(new Parameter("uid", dialog.userId));
				parameters.add(new Parameter("bookid", dialog.addressBook.getId()
						.toString()));
				parameters.add(new Parameter("type", "0"));

				supportRequester.requestWithDialogCode(
						ServerUrls.getAddressBookInOutUrl(), parameters, true,
						"正在处理,请稍后...", 16);
			} else if (dialog.notice.getType() == 54) { // 申请退出
				// 请求服务器
				SupportRequester supportRequester = new SupportRequester(
						dialog.context, dialog);
				List<Parameter> parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("appid", "10000"));
				parameters.add(new Parameter("uid", dialog.notice.getOpeUserid()));
				parameters.add(new Parameter("bookid", String
						.valueOf(dialog.addressBook.getId())));
				// Leaving uses type "1" with the applicant's uid; String.valueOf gives the same
				// text as toString for a non-null book id.
				parameters.add(new Parameter("type", "1"));
				supportRequester.requestWithDialogCode(
						ServerUrls.getAddressBookInOutUrl(), parameters, true,
						"正在处理,请稍后...", 16);
			}
		} else {
			Toast.makeText(dialog.context, "您当前不在线，无法进行此操作",
					Toast.LENGTH_SHORT).show();
		}
		// Runs after both the online and the offline branch.
		dialog.dismiss();
	}
}
