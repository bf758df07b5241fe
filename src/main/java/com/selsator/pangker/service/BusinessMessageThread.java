/*
 * Handles one XMPP message whose BUSINESS_MESSAGE property is a BusinessType. Messages from
 * blocked senders are dropped, the sender's UserItem is looked up, and then one branch per type
 * updates follow counters, friend, address-book or resource stores, or chat history. Most branches
 * end by raising a notice through the service. Everything goes through the shared PangkerService,
 * so its DAOs, app object and message store must be ready before run is called.
 */
package com.selsator.pangker.service;

import android.content.Intent;

import com.selsator.pangker.activity.contact.ContactAttentionActivity;
import com.selsator.pangker.activity.contact.ContactFollowActivity;
import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.chat.OpenfireManager.BusinessType;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.response.AddressBooks;
import com.selsator.pangker.server.response.AddressMembers;
import com.selsator.pangker.util.CodeLocation;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FollowCounter;

import mobile.json.JsonParser;

import org.jivesoftware.smack.packet.Message;

/**
 * 消息线程<br />
 * 处理关注、取消关注、通告消息
 * 
 */
final class BusinessMessageThread extends Thread {

	final PangkerService service;
	Message message;

	public BusinessMessageThread(PangkerService service, Message message) {
		super();
		this.service = service;
		this.message = message;
	}

	@Override
	public final void run() {
		super.run();
		// The cast assumes the property is a BusinessType, which BusinessPacketListener checks
		// before building this object; a type with no branch below does nothing beyond the
		// lookups.
		BusinessType businessType = (BusinessType) message.getProperty("BUSINESS_MESSAGE");
		String from = CommonUtil.getAccountName(message.getFrom());
		// Blocked senders are dropped before any store, counter or notice is touched.
		if (service.app.isInBlockedList(from)) {
			return;
		}
		
		String noticeTime = PangkerService.getPacketTime(message);
		// The sender's UserItem is fetched for every type, since most branches build their text
		// from its user name.
		UserItem user = service.getChatManager().getUserItem(from, service.app.getClientDeviceId());
		// 关注
		if (businessType == BusinessType.addattent) {
			service.getUserDao().isAllowed(user); // the fans store inserts the follower here
			FollowCounter followCount = service.getUserFileCache();
			// There is no duplicate check here, so each addattent message adds one to the count.
			followCount.setAttentionCount(followCount.getAttentionCount() + 1);
			service.activityRouter.notifyStatusChanged(ContactFollowActivity.class.getName(),
					10);
			String content = user.getUserName() + "关注您!";
			service.sendNoticeWithoutRemark(user, 18, content, noticeTime);
		} else if (businessType == BusinessType.delattent) {// 取消关注
			service.getUserDao().isAllowedByName(from); // the fans store deletes the follower here
			FollowCounter followCount = service.getUserFileCache();
			// Clamped at zero: with a stored count of 0 the decrement gives -1, and 0 is written
			// back; the fans count below uses the same clamp.
			int counter = followCount.getAttentionCount() - 1;
			followCount.setAttentionCount(counter < 0 ? 0 : counter);
			service.activityRouter.notifyStatusChanged(ContactFollowActivity.class.getName(),
					10);
			String content = user.getUserName() + "取消对您的关注!";
			service.sendNoticeWithoutRemark(user, 14, content, noticeTime);
		} else if (businessType == BusinessType.delfans) {
			service.getTipDao().hasRelation(from); // the attention store deletes the relation here
			FollowCounter followCount = service.getUserFileCache();
			int counter = followCount.getFansCount() - 1;
			followCount.setFansCount(counter < 0 ? 0 : counter);
			service.activityRouter.notifyStatusChanged(ContactAttentionActivity.class.getName(),
					10);
			String content = user.getUserName() + "移除了您对TA的关注!";
			service.sendNoticeWithoutRemark(user, 16, content, noticeTime);
		} else if (businessType == BusinessType.delfriend) {// 好友关联去除
			String logMessage = "Presence.Type.delfriend 好友关系已经解除 :userid---"
					+ from;
			String relationStr = String.valueOf("0");
			// The relation is rewritten to "0" in the friend store, the friends screen is notified
			// with code 23, and then the app's in-memory friend list drops the sender.
			service.getFriendDao().updateRelation(from, relationStr);
			service.activityRouter.notifyStatusChanged(ContactsFriendsActivity.class.getName(), 23);
			service.app.removeFriend(from);
		}

		// 组呼功能
		else if (businessType == BusinessType.groupInvite) {// 直播室邀请通知
			String content = String.valueOf(message.getBody());
			String[] split = content.split("#");
			// The body is read as two parts around '#': "x#Lobby" gives the room name "Lobby". A
			// null body becomes "null", which splits into one part, and any part count other than
			// two leaves the name empty; the full body is still passed to sendNotice.
			String roomName = (split != null && split.length == 2) ? split[1]
					: "";
			String msg = user.getUserName() + "邀请您加入直播室\"" + roomName + "\"!";
			service.sendNotice(user, 41, msg, content,
					noticeTime);
		} else if (businessType == BusinessType.groupResponse) {// 应邀加入直播室通知
			// A missing or non-numeric result property makes parseInt throw NumberFormatException;
			// only 1 counts as accepted, and both outcomes use notice type 42.
			int result = Integer.parseInt(String.valueOf(message
					.getProperty("result")));
			if (result == 1) {
				String msg = user.getUserName() + ":应邀加入直播室!";
				service.sendNoticeWithoutRemark(user, 42, msg, noticeTime);
			} else {
				String msg = user.getUserName() + ":拒绝了您的直播室邀请 !";
				service.sendNoticeWithoutRemark(user, 42, msg, noticeTime);
			}
		} else if (businessType == BusinessType.applyNetAddressBookReq) {// 申请单位通讯录
			AddressBooks ab = (AddressBooks) message.getProperty("AddressBooks");
			String content = JsonParser.toJson(ab);
			String msg = user.getUserName() + ":申请加入您创建的单位通讯录";
			service.sendNotice(user, 51, msg, content,
					noticeTime);
		} 
		else if (businessType == BusinessType.beDelNetAddressBook) {// 收到被移除单位通讯录的通知
			String body = message.getSubject();// addressbook id
			// The subject carries the address book id. The local book and its members are deleted
			// first, then ACTION_ADDRESSBOOK_EXIT is broadcast with the id as a long, then the
			// notice is raised.
			service.getResourceDao().deleteAddressBook(service.app.getUserId2(), body);
			service.getShareDao().clearMembers(body);
			String msg = user.getUserName() + ":把您移除出了Ta的单位通讯录";
			Intent intent = new Intent("ACTION_ADDRESSBOOK_EXIT");
			// Long.parseLong runs after both deletes, so a non-numeric subject throws only once
			// the local records are gone, and no broadcast or notice follows.
			intent.putExtra("bookId", Long.parseLong(body));
			service.sendBroadcast(intent);
			service.sendNoticeWithoutRemark(user, 53, msg, noticeTime);
		}		
	
		else if (businessType == BusinessType.applyExitNetAddressBook) { // 申请退出单位通讯录
			AddressBooks ab = (AddressBooks) message
					.getProperty("AddressBooks");
			String content = JsonParser.toJson(ab);
			String msg = user.getUserName() + ":申请退出单位通讯录\"" + ab.getName()
					+ "\"";
			service.sendNotice(user, 54, msg,
					content, noticeTime);
		} else if (businessType == BusinessType.inviteNetAddressbookReq) { // 管理员邀请用户加入单位通讯录
			AddressBooks ab = (AddressBooks) message.getProperty("AddressBooks");
			String content = JsonParser.toJson(ab);
			String msg = user.getUserName() + ":邀请您加入单位通讯录\"" + ab.getName()
					+ "\"";
			service.sendNotice(user, 52, msg, content,
					noticeTime);
		} else if (businessType == BusinessType.applyNetAddressBookResp) { // 申请加入单位通讯录的回复
			// 1-同意
			String result = message.getProperty("result").toString();
			AddressBooks ab = (AddressBooks) message.getProperty("AddressBooks");
			// Approval saves the book locally and gives notice 55; any other result gives notice
			// 60 without touching the store.
			if (result.equals("1")) {
				service.getResourceDao().saveAddressBook(service.app.getUserId2(), ab);
				String msg = user.getUserName() + ":同意并把您加入了单位通讯录\""
						+ ab.getName() + "\"" + ab.getName();
				service.sendNoticeWithoutRemark(user, 55, msg,
						noticeTime);

			} else {
				String msg = user.getUserName() + ":拒绝加入单位通讯录\"" + ab.getName()
						+ "\"";
				service.sendNoticeWithoutRemark(user, 60, msg,
						noticeTime);
			}

		} else if (businessType == BusinessType.inviteNetAddressbookResp) {
			// 1-同意、其他-拒绝
			String result = message.getProperty("result").toString();
			// Only approval stores the AddressMembers from the message; a refusal sends notice 56
			// and changes nothing locally.
			if ("1".equals(result)) {
				AddressMembers am = (AddressMembers) message.getProperty("AddressMembers");
				service.getShareDao().saveMember(am);
				String msg = user.getUserName() + ":同意加入您的单位通讯录";
				service.sendNoticeWithoutRemark(user, 57, msg, noticeTime);
			} else {
				String msg = user.getUserName() + ":拒绝了加入您的单位通讯录";
				service.sendNoticeWithoutRemark(user, 56, msg, noticeTime);
			}
		} else if (businessType == BusinessType.applyExitNetAddressBookAgree) { // 审核单位通许录退出
			// 1-同意
			String result = message.getProperty("result").toString();
			AddressBooks ab = (AddressBooks) message
					.getProperty("AddressBooks");
			// On approval the steps match the beDelNetAddressBook branch, except that the id comes
			// from the AddressBooks object instead of the subject: delete the book and its
			// members, broadcast the exit, then raise notice 58.
			if (result.equals("1")) {
				service.getResourceDao().deleteAddressBook(service.app.getUserId2(),
						String.valueOf(ab.getId()));
				service.getShareDao().clearMembers(
						String.valueOf(ab.getId()));
				Intent intent = new Intent("ACTION_ADDRESSBOOK_EXIT");
				intent.putExtra("bookId", ab.getId().longValue());
				service.sendBroadcast(intent);
				String msg = user.getUserName() + ":同意您退出单位通讯录\""
						+ ab.getName() + "\"";
				service.sendNoticeWithoutRemark(user, 58, msg,
						noticeTime);
			} else {
				String msg = user.getUserName() + ":拒绝您退出单位通讯录\""
						+ ab.getName() + "\"";
				service.sendNoticeWithoutRemark(user, 59, msg,
						noticeTime);
			}
		} else if (businessType == BusinessType.resRecommend) {
			BoxResInfo recommendInfo = (BoxResInfo) message.getProperty("recommendInfo");
			// The recommendation is assigned to the current user, stamped with the notice time and
			// given id 0 before insertBoxRes.
			recommendInfo.setUserId(service.app.getUserId2());
			recommendInfo.setDatetime(noticeTime);
			recommendInfo.setId(0L);
			long id = service.getFileDao().insertBoxRes(recommendInfo);
			// The counter is raised whether or not the insert succeeds; only a positive id from
			// insertBoxRes leads on to the message store.
			service.increaseCount("KEY_RecommendAcc_SUM");

			if (id > 0) {
				boolean isChatting = false;

				// 推送类型的推荐：正在聊天时直接推送，信息仍然保存进数据库
				if (recommendInfo.getType() == 13) {
					isChatting = service.app.getActivityStackManager().isTopChatWith(user.getUserId());

					if (isChatting) {
						service.playRecommendMusic(recommendInfo);
					}
				}
				service.getMessageStore().saveRecommendMessage(recommendInfo,
						isChatting ? 0 : 1);
			}
		} else if (businessType == BusinessType.touch) {
			// 碰一下消息存入聊天记录
			if (!service.app.isInBlockedList(from)) {
				// A touch becomes a chat-history entry with direction "1" and send type 9. It is
				// owned by the current user, has the sender as its peer, and takes the packet time
				// as its time.
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setContent(user.getUserName() + "碰了您一下");
				chatMessage.setDirection("1");
				chatMessage.setMsgSendType(9);
				String logInfo = "PangkerService>>>内容=" + chatMessage.getContent()
						+ ";Line=" + CodeLocation.getCodeLocation();
				chatMessage.setMyUserId(service.app.getUserId2());
				chatMessage.setUserId(from);
				chatMessage.setUserName(user.getAvailableName());

				String time = PangkerService.getPacketTime(message);
				chatMessage.setTime(time);
				service.getMessageStore().saveMessage(chatMessage);
			}
		} else if (businessType == BusinessType.callLiveAdmin) {
			String content = String.valueOf(message.getBody());
			String[] split = content.split("#");
			String roomName = (split != null && split.length == 2) ? split[1]: "";
			String msg = user.getUserName() + "在直播室\""+ roomName + "\"中呼叫您!";
			service.sendNotice(user, 43, msg, content,
					noticeTime);
		} else if (businessType == BusinessType.secretInvite) {
			String content = String.valueOf(message.getBody());
			String[] split = content.split("#");
			String roomName = (split != null && split.length == 2) ? split[1]: "";
			// Here the second '#' part is quoted as what the sender said, with notice type 71.
			String msg = user.getUserName()
					+ "说：\""+roomName+"\"";
			service.sendNotice(user, 71, msg, content,
					noticeTime);
		} else if (businessType == BusinessType.addfriend) {
			// Unlike most branches, no notice is raised here; the work is left to
			// service.addFriend.
			service.addFriend(from, false);
		}
	}
}
