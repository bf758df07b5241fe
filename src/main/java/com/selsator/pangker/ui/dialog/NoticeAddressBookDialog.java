/*
 * System dialog for an address-book notice: a request to join (type 51), an invitation to join
 * (52) or a request to leave (54). The constructor parses the address book from the notice's
 * remark JSON and reads the current user id, and showDialog wires accept to AcceptClickListener
 * and refuse to RefuseClickListener. Accepting sends a server request with code 16 whose reply
 * reaches uiCallBack. On success it updates the local book and member stores and answers the other
 * user over the chat connection; on failure it sends a negative answer. Both paths store the
 * server message in the notice remark and refresh the notice screen.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.NoticeInfoActivity;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.data.AddressBookDao;
import com.selsator.pangker.data.AddressMemberDao;
import com.selsator.pangker.dao.AddressBookDaoImpl;
import com.selsator.pangker.dao.AddressMembersDaoImpl;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.AddressBookResult;
import com.selsator.pangker.server.response.AddressBooks;
import com.selsator.pangker.server.response.AddressMembers;

import mobile.json.JsonParser;

public final class NoticeAddressBookDialog extends SystemDialog implements SupportCallback {

	NoticeInfo notice;
	Context context;
	/**
	 * Must match the 16 that AcceptClickListener passes with its requests; replies carrying any
	 * other code are ignored.
	 */
	private final int requestCode = 16;
	AddressBooks addressBook;
	String userId;

	private AddressBookDao addressBookStore;
	private AddressMemberDao addressMemberStore;

	PangkerApplication app;

	public NoticeAddressBookDialog(Context context, NoticeInfo notice) {
		super(context);
		this.context = context;
		this.notice = notice;
		// Parsed once here; uiCallBack and the refuse listener later replace the remark with a
		// status message.
		addressBook = JsonParser.fromJson(notice.getRemark(), AddressBooks.class);

		addressBookStore = new AddressBookDaoImpl(context);
		addressMemberStore = new AddressMembersDaoImpl(context);

		app = (PangkerApplication) context.getApplicationContext();
		userId = app.getUserId2();
	}

	/**
	 * These initializers run before the constructor body, but the listeners only keep the dialog
	 * reference and read its fields when clicked.
	 */
	private View.OnClickListener acceptListener = new AcceptClickListener(this);

	private View.OnClickListener refuseListener = new RefuseClickListener(this);

	/**
	 * 刷新通知消息界面
	 */
	void refreshNoticeActivity() {
		// Only a NoticeInfoActivity host is told about the notice; other hosts get no refresh.
		if (context instanceof NoticeInfoActivity) {
			((NoticeInfoActivity) context).markIgnored(notice);
		}
	}

	/**
	 * 显示
	 */
	public void showDialog() {
		setTitleText("单位通讯录通知");
		hideNoticeTitle();
		setNoticeContentText(notice.getNotice());
		setConfirmListener(acceptListener);
		setCanceledOnTouchOutside(false);
		setCancelButton("拒绝", refuseListener);
		show();
	}

	@Override
	public void uiCallBack(Object r, int requestCode) {
		if (requestCode == this.requestCode) {
			AddressBookResult response = JsonParser.fromJson(r.toString(), AddressBookResult.class);
			final OpenfireManager openfireManager = app.getOpenfireManager();
			// A null parse result ends here with a toast, leaving the notice unchanged and the
			// screen unrefreshed.
			if (response == null) {
				Toast.makeText(context, R.string.to_server_fail, Toast.LENGTH_SHORT).show();
				return;
			}

			// Error code 1 is the success case; any other code takes the failure branch.
			if (response.getErrorCode() == 1) {
				if (notice.getType() == 51) { // 申请加入 地址簿
					// A join raises the member count by one, e.g. 4 to 5, and the stored book is
					// updated before the applicant is sent "1".
					addressBook.setNum(addressBook.getNum() + 1);// 成员人数增加
					addressBookStore.updateAddressBook(userId, addressBook);
					openfireManager.sendApplyAddressBookResponse(userId, notice.getOpeUserid(), "1",
							addressBook, "ok");
					notice.setRemark(response.getErrorMessage());
				} else if (notice.getType() == 52) { // 邀请加入地址簿
					AddressMembers addressMember = new AddressMembers();
					// The member's server id comes from the first entry of the reply's member
					// list; the other fields come from the local user. The record is only sent in
					// the answer, while the book's cached members are deleted.
					addressMember.setId(response.getMembers().get(0).getId());
					addressMember.setUid(Long.parseLong(userId));
					addressMember.setBookId(addressBook.getId());
					addressMember.setMobile(app.getUserInfo().getPhone());
					addressMember.setRemarkname(app.getUserInfo().getUserName());
					addressBookStore.saveAddressBook(userId, addressBook);
					// 同步成员
					addressMemberStore.deleteMembers(addressBook.getId().toString());
					openfireManager.sendAddressBookInviteResponse(userId, notice.getOpeUserid(),
							addressMember, "1", "ok");
					notice.setRemark(response.getErrorMessage());
				} else if (notice.getType() == 54) { // 申请退出
					// Removes the leaving user's member rows by their user id.
					addressMemberStore.clearMembers(notice.getOpeUserid()); // 删除指定用户
					// The count drops only when above zero, so a book at 0 stays at 0 and is not
					// rewritten.
					if (addressBook.getNum() > 0) {
						// 成员减一
						addressBook.setNum(addressBook.getNum() - 1);
						addressBookStore.updateAddressBook(userId, addressBook);
					}

					openfireManager.sendBusinessMessage(userId, notice.getOpeUserid(), "1",
							"ok", addressBook,
							OpenfireManager.BusinessType.applyExitNetAddressBookAgree);
					notice.setRemark(response.getErrorMessage());
				}
			} else {
				// 失败
				notice.setRemark(response.getErrorMessage());
				// Failure answers carry "0" with an empty message; the invitation case sends an
				// empty member record.
				if (notice.getType() == 51) { // 申请加入 地址簿
					openfireManager.sendApplyAddressBookResponse(userId, notice.getOpeUserid(), "0",
							addressBook, "");
				} else if (notice.getType() == 52) { // 邀请加入地址簿
					openfireManager.sendAddressBookInviteResponse(userId, notice.getOpeUserid(),
							new AddressMembers(), "0", "");
				} else if (notice.getType() == 54) { // 申请退出
					openfireManager.sendBusinessMessage(userId, notice.getOpeUserid(), "0", "",
							addressBook, OpenfireManager.BusinessType.applyExitNetAddressBookAgree);
				}
			}
			// Runs on success and failure alike once a reply was parsed.
			refreshNoticeActivity();
		}
	}
}
