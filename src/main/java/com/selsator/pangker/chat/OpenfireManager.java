/*
 * Wraps one Smack XMPPConnection built from system properties or string resources.
 * registerProviders must run before login so server IQs parse into DataIQ; login connects,
 * installs senderRecorder and authenticates, and every send returns false and drops the packet
 * while not logged in. Incoming message ids are recorded in senders by the filter and consumed by
 * sendProfile, which answers each once; reset cancels the recorder and forgets the ids. Business
 * messages are chat messages tagged with a BusinessType property and the sender's id in RUserid.
 */
package com.selsator.pangker.chat;

import android.content.Context;

import com.selsator.pangker.R;
import com.selsator.pangker.chat.iq.DataIQ;
import com.selsator.pangker.chat.iq.PangkerIQ;
import com.selsator.pangker.chat.provider.AccountConflictProvider;
import com.selsator.pangker.chat.provider.DataIQProvider;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.server.response.AddressBooks;
import com.selsator.pangker.server.response.AddressMembers;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.provider.DelayInformationProvider;

/**
 * 即时通讯（XMPP）连接管理：连接、登录、收发聊天消息、业务消息、好友订阅及IQ请求
 */
public class OpenfireManager {

	/** 业务消息类型，放在消息属性BUSINESS_MESSAGE中 */
	public enum BusinessType {
		/**
		 * The constant itself goes into the BUSINESS_MESSAGE property, and Java serialization
		 * writes enums by name, so renaming a constant changes what receivers read while
		 * reordering does not.
		 */
		addattent, delattent, delfans, addfriend, delfriend, touch, resRecommend, groupInvite, groupResponse,
		callLiveAdmin, secretInvite, applyNetAddressBookReq, applyNetAddressBookResp, inviteNetAddressbookReq,
		inviteNetAddressbookResp, applyExitNetAddressBook, applyExitNetAddressBookAgree, beDelNetAddressBook
	}

	/**
	 * Resource part of the full address used by every login.
	 */
	private static final String RESOURCE = "pangker";

	private final Context context;
	XMPPConnection connection;
	/** 收到的消息编号对应的发送者，回执按此发回 */
	private final Map<String, String> senders = new LinkedHashMap<String, String>() {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			// Insertion-ordered and capped at 500: the 501st recorded id evicts the oldest, for
			// which sendProfile then finds no sender and sends nothing.
			return size() > 500;
		}
	};

	/**
	 * Records each message's sender on the reader thread, before any listener (the service sends the
	 * receipt from one) runs: a collector's filter sees the packet first and collects nothing.
	 */
	private final PacketFilter senderRecorder = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			if (!(packet instanceof Message)) {
				return false;
			}
			Message message = (Message) packet;
			// 只有本地有记录的消息（编号为记录id或推荐id）才回执；回执本身不再回执
			String id = message.getPacketID();
			// For example ids 42 and recommend_7 are recorded while ab12 is not; a message without
			// a from address is skipped as well.
			if (id != null && message.getFrom() != null && (id.matches("\\d+") || id.startsWith("recommend_"))
					&& message.getExtension("received", "urn:xmpp:receipts") == null) {
				synchronized (senders) {
					senders.put(message.getPacketID(), message.getFrom());
				}
			}
			// Returning false every time keeps the collector's queue empty, so it never has to be
			// drained.
			return false;
		}
	};
	private PacketCollector senderCollector;

	public OpenfireManager(Context context) {
		this.context = context;
		// A non-blank system property such as pangker.im.host overrides the bundled string
		// resource; a missing or blank one falls back to it.
		String host = setting(context, "pangker.im.host", R.string.pangker_im_host);
		// A port that is not a decimal integer makes the constructor throw NumberFormatException.
		int port = Integer.parseInt(setting(context, "pangker.im.port", R.string.pangker_im_port));
		String domain = setting(context, "pangker.im.domain", R.string.pangker_im_domain);
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
		// In Smack's enabled mode TLS is used when the server offers it.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		// 服务器证书为自签名
		config.setSelfSignedCertificateEnabled(true);
		config.setVerifyChainEnabled(false);
		config.setVerifyRootCAEnabled(false);
		config.setNotMatchingDomainCheckEnabled(false);
		config.setExpiredCertificatesCheckEnabled(false);
		// Smack may reconnect by itself after a drop; presence and the roster are handled as part
		// of login.
		config.setReconnectionAllowed(true);
		config.setSendPresence(true);
		config.setRosterLoadedAtLogin(true);
		connection = new XMPPConnection(config);
	}

	private static String setting(Context context, String property, int resId) {
		String value = System.getProperty(property);
		return CommonUtil.isBlank(value) ? context.getString(resId) : value;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	/** 注册pangker的IQ及扩展解析器 */
	public boolean registerProviders() {
		// ProviderManager is process-wide, so this affects every connection; without the pangker
		// provider a reply is not a DataIQ and sendIq returns null. Always returns true.
		ProviderManager pm = ProviderManager.getInstance();
		pm.addIQProvider("pangker", "pangker:iq:type", new DataIQProvider());
		pm.addIQProvider("conflict", "pangker:iq:conflict", new AccountConflictProvider(context));
		pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
		return true;
	}

	/** 连接并登录，成功返回true */
	public boolean login(String userId, String password) {
		// Each step is skipped when already done, so a repeat call on a live session returns true
		// without a second login; any exception, such as a refused connection or a rejected
		// password, yields false.
		try {
			if (!connection.isConnected()) {
				connection.connect();
			}
			if (senderCollector == null) {
				// Installed before authentication so messages delivered right after login already
				// have their senders recorded.
				senderCollector = connection.createPacketCollector(senderRecorder);
			}
			if (!connection.isAuthenticated()) {
				connection.login(CommonUtil.getAccountName(userId), password, RESOURCE);
			}
			return connection.isAuthenticated();
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean isLoggedIn() {
		return isConnected() && connection.isAuthenticated();
	}

	public boolean isOnline() {
		return isLoggedIn();
	}

	/** Also a dropped connection: its reader and writer close, so Smack's own reconnect logs in no second session. */
	public void disconnect() {
		// senderCollector and senders are left as they are; reset clears them.
		if (connection != null) {
			connection.disconnect();
		}
	}

	public void reset() {
		// Nulling the collector lets the next login install a fresh one; clearing senders stops
		// receipts for anything received before the reset.
		if (senderCollector != null) {
			senderCollector.cancel();
			senderCollector = null;
		}
		synchronized (senders) {
			senders.clear();
		}
	}

	/** 用户id转为IM地址 */
	final String toJid(String userId) {
		// Anything containing @ is taken as a full address; otherwise the service name is
		// appended, so 1001 becomes 1001@ followed by the service name.
		return userId.indexOf('@') >= 0 ? userId : userId + "@" + connection.getServiceName();
	}

	private boolean send(Packet packet) {
		// Packets are dropped rather than queued while the session is not authenticated, and
		// callers see false.
		if (!isLoggedIn()) {
			return false;
		}
		connection.sendPacket(packet);
		return true;
	}

	/**
	 * 发送聊天消息，消息编号即本地记录id，对方回执时据此更新状态
	 */
	public boolean sendMessage(ChatMessage chatMessage) {
		Message message = new Message(toJid(chatMessage.getUserId()), Message.Type.chat);
		// The all-digit id passes the receiving client's senderRecorder, so the receipt body
		// brings this id back.
		message.setPacketID(String.valueOf(chatMessage.getId()));
		message.setBody(chatMessage.getContent());
		message.setProperty("messagetype", Integer.valueOf(chatMessage.getMsgSendType()));
		// Types 26 and 18 carry the local file path, every other type the chat file URL name; a
		// blank value leaves the filepath property out.
		String file = chatMessage.getMsgSendType() == 26 || chatMessage.getMsgSendType() == 18 ? chatMessage
				.getFilepath() : chatMessage.getChatFileURLName();
		if (!CommonUtil.isBlank(file)) {
			message.setProperty("filepath", file);
		}
		return send(message);
	}

	/** 发送IQ请求并等待服务器返回 */
	public DataIQ sendIq(PangkerIQ request) {
		// Null without a session; a request with no type or GET goes out as GET, and any other
		// type is kept.
		if (!isLoggedIn()) {
			return null;
		}
		if (request.getType() == null || request.getType() == IQ.Type.GET) {
			request.setType(IQ.Type.GET);
		}
		// Created before sending so an immediate reply is not missed, and cancelled in finally
		// whether the wait ends with a reply, a timeout returning null, or an exception.
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
		try {
			connection.sendPacket(request);
			Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			return reply instanceof DataIQ ? (DataIQ) reply : null;
		} finally {
			collector.cancel();
		}
	}

	/** 收到消息的回执：发回给消息的发送者，正文为消息编号 */
	public void sendProfile(String userId, String packetId) {
		String to;
		synchronized (senders) {
			// Removing the entry makes each recorded id answerable once; a repeat call, or an id
			// never recorded or already evicted, sends nothing.
			to = senders.remove(packetId);
		}
		if (to == null || packetId == null) {
			return;
		}
		Message receipt = new Message(to, Message.Type.normal);
		receipt.setBody(packetId);
		receipt.setProperty("RUserid", userId);
		// The receipts extension makes the peer's senderRecorder skip this message, so a receipt
		// is never answered with another.
		receipt.addExtension(new DefaultPacketExtension("received", "urn:xmpp:receipts"));
		send(receipt);
	}

	/** 登录后上报客户端信息 */
	public void sendClientInfo(String userId) {
		// Sent without a to address, so it goes to the server carrying the user id, device id and
		// client kind as properties.
		Presence presence = new Presence(Presence.Type.available);
		presence.setProperty("RUserid", userId);
		presence.setProperty("deviceUniqueID", DeviceUtil.getDeviceId(context));
		presence.setProperty("client", "android");
		send(presence);
	}

	private void sendPresence(String userId, Presence.Type type) {
		Presence presence = new Presence(type);
		// Subscription presences are addressed to the other user's full address.
		presence.setTo(toJid(userId));
		send(presence);
	}

	public void sendSubscribe(String userId) {
		sendPresence(userId, Presence.Type.subscribe);
	}

	public void sendSubscribed(String userId) {
		sendPresence(userId, Presence.Type.subscribed);
	}

	public void sendUnsubscribe(String userId) {
		sendPresence(userId, Presence.Type.unsubscribe);
	}

	/** 对方删除好友：确认并移除本地好友项 */
	public void sendPresenceRefresh(String userId) {
		sendPresence(userId, Presence.Type.unsubscribed);
		// The roster entry is removed on a new thread after the unsubscribed presence is sent; the
		// id passes through getAccountName before becoming an address.
		new Thread(new RosterRemoveTask(this, toJid(CommonUtil.getAccountName(userId)))).start();
	}

	/** 申请添加好友，不在线时返回false */
	public boolean startSubscribeTask(String userId, String nickname) {
		if (!isOnline()) {
			return false;
		}
		// The roster addition runs on its own thread, so true only means it was started.
		new Thread(new RosterAddTask(this, toJid(userId), nickname)).start();
		return true;
	}

	/** 从好友列表中移除该用户 */
	public static boolean removeRosterEntry(Roster roster, String userId) {
		// Entries match on the local part of their address, so entry abc@host matches account abc;
		// only the first match is removed, and any roster exception gives false.
		String account = CommonUtil.getAccountName(userId);
		try {
			for (RosterEntry entry : roster.getEntries()) {
				if (account.equals(StringUtils.parseName(entry.getUser()))) {
					roster.removeEntry(entry);
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	private Message businessMessage(String fromUserId, String toUserId, BusinessType type) {
		// Only sendTouch and sendRecommendMessage replace the packet id Smack assigns; the other
		// business messages keep it.
		Message message = new Message(toJid(toUserId), Message.Type.chat);
		message.setProperty("BUSINESS_MESSAGE", type);
		message.setProperty("RUserid", fromUserId);
		return message;
	}

	/** 关注、好友等关系变化的通知 */
	public boolean sendContactsChanged(String fromUserId, String toUserId, BusinessType type) {
		// True means the message was handed to the connection, not that it arrived.
		return send(businessMessage(fromUserId, toUserId, type));
	}

	public boolean sendBusiness(String fromUserId, String toUserId, BusinessType type) {
		return sendContactsChanged(fromUserId, toUserId, type);
	}

	/** 碰一下 */
	public boolean sendTouch(String fromUserId, String toUserId, long packetId) {
		Message message = businessMessage(fromUserId, toUserId, BusinessType.touch);
		// An all-digit id is what the receiving senderRecorder records, so a touch can be
		// acknowledged by a receipt.
		message.setPacketID(String.valueOf(packetId));
		return send(message);
	}

	public boolean sendSecretInvite(String fromUserId, String toUserId, String content) {
		Message message = businessMessage(fromUserId, toUserId, BusinessType.secretInvite);
		message.setBody(content);
		return send(message);
	}

	/** 直播室邀请，正文为"房间号#房间名" */
	public boolean sendGroupInvite(String fromUserId, String toUserId, String content) {
		Message message = businessMessage(fromUserId, toUserId, BusinessType.groupInvite);
		message.setBody(content);
		return send(message);
	}

	/** 直播室中呼叫主持人，正文为"房间号#房间名" */
	public boolean sendCallLiveAdmin(String fromUserId, String toUserId, String content) {
		Message message = businessMessage(fromUserId, toUserId, BusinessType.callLiveAdmin);
		message.setBody(content);
		return send(message);
	}

	/** 邀请加入单位通讯录 */
	public boolean sendAddressBookApply(String fromUserId, String toUserId, AddressBooks addressBooks, String remark) {
		Message message = businessMessage(fromUserId, toUserId, BusinessType.inviteNetAddressbookReq);
		message.setBody(remark);
		message.setProperty("AddressBooks", addressBooks);
		return send(message);
	}

	/** 答复加入单位通讯录的申请，result为1表示同意 */
	public boolean sendApplyAddressBookResponse(String fromUserId, String toUserId, String result,
			AddressBooks addressBooks, String remark) {
		Message message = businessMessage(fromUserId, toUserId, BusinessType.applyNetAddressBookResp);
		message.setBody(remark);
		message.setProperty("result", result);
		message.setProperty("AddressBooks", addressBooks);
		return send(message);
	}

	/** 答复加入单位通讯录的邀请，result为1表示同意 */
	public boolean sendAddressBookInviteResponse(String fromUserId, String toUserId, AddressMembers members,
			String result, String remark) {
		Message message = businessMessage(fromUserId, toUserId, BusinessType.inviteNetAddressbookResp);
		message.setBody(remark);
		message.setProperty("result", result);
		message.setProperty("AddressMembers", members);
		return send(message);
	}

	/**
	 * Generic form of the address-book replies: the caller picks the type, and result, remark and
	 * AddressBooks are set as in sendApplyAddressBookResponse.
	 */
	public boolean sendBusinessMessage(String fromUserId, String toUserId, String result, String remark,
			AddressBooks addressBooks, BusinessType type) {
		Message message = businessMessage(fromUserId, toUserId, type);
		message.setBody(remark);
		message.setProperty("result", result);
		message.setProperty("AddressBooks", addressBooks);
		return send(message);
	}

	/** 推荐资源，回执以"recommend_"加本地记录id标识 */
	public boolean sendRecommendMessage(String fromUserId, String toUserId, BoxResInfo recommendInfo, String localId) {
		Message message = businessMessage(fromUserId, toUserId, BusinessType.resRecommend);
		// The prefix meets the receiving senderRecorder's recommend_ rule, so a receipt can return
		// carrying this id.
		message.setPacketID("recommend_" + localId);
		message.setProperty("recommendInfo", recommendInfo);
		return send(message);
	}
}
