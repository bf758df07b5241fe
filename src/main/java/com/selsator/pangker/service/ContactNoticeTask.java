/*
 * Turns a contact-matching system notice into a user-facing notice. It looks up the UserItem for
 * the given user id, prefers the name stored in local contacts for the changed phone number, and
 * sends the notice through the service. The two notice types are checked by separate ifs, and any
 * other type does nothing beyond the lookup.
 */
package com.selsator.pangker.service;

import com.pangker.xmpp.SystemNotice.SystemNoticeType;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import org.jivesoftware.smack.packet.Message;

/**
 * 处理消息任务<br />
 * 通讯录匹配完成之后的响应信息处理
 * 
 */
final class ContactNoticeTask implements Runnable {

	final PangkerService service;
	private final String userId;
	private final Message message;
	private final SystemNoticeType noticeType;

	ContactNoticeTask(PangkerService service, String userId, Message message,
			SystemNoticeType noticeType) {
		this.service = service;
		this.userId = userId;
		this.message = message;
		this.noticeType = noticeType;
	}

	@Override
	public final void run() {
		UserItem userItem = service.getChatManager().getUserItem(
				CommonUtil.getAccountName(userId),
				service.app.getClientDeviceId());
		String noticeTime = PangkerService.getPacketTime(message);
		if (noticeType == SystemNoticeType.contacts_register) {// 通讯录注册的好友
			// Here the changed phone comes from the CONTACTS_CHANGED property, whereas the
			// traceRelativeRecommend branch takes it from the message subject.
			String changePhone = (String) message
					.getProperty("CONTACTS_CHANGED");

			// 设置通讯录用户名字;
			LocalContacts contacts = service.getGroupDao().getLocalContact(changePhone);
			// The local contact name replaces the server name only when a contact with a non-null
			// name exists; updateContactName runs in either case.
			if (contacts != null && contacts.getUserName() != null)
				userItem.setUserName(contacts.getUserName());

			// 注册好友入库;
			service.getGroupDao().updateContactName(userId, changePhone);

			String content = "你通讯录中有人注册了旁客，赶快加他为好友吧!";
			service.sendNoticeWithoutRemark(userItem, 17, content,
					noticeTime);
		}
		if (noticeType == SystemNoticeType.traceRelativeRecommend) {// 通讯录好友接受操作通知
			String changePhone = message.getSubject();
			userItem.setPhoneNum(changePhone);
			LocalContacts contacts = service.getGroupDao().getLocalContact(changePhone);
			if (contacts != null && contacts.getUserName() != null)
				userItem.setUserName(contacts.getUserName());
			String content = "通讯录联系人接受你的邀请加入了旁客，并成为你的亲友";
			service.sendNoticeWithoutRemark(userItem, 24, content,
					noticeTime);
		}
	}
}
