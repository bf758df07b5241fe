/*
 * Tracks outgoing group-chat messages from registration until the server acknowledges them or they
 * time out, and records the results through the message store. registerSending saves a message
 * (unless it is a function message or already has an id) and gives it a local id in 1..255.
 * onMessageReceived handles the acknowledgement, and assignMsgId later attaches the server message
 * id. A timer started by start() fails messages pending more than 30 s. Ordinary receipts and all
 * failures are posted to the chat room screen, while acknowledged function messages needing
 * follow-up wait for handleFunctionMessage.
 */
package com.selsator.pangker.downupload;

import android.content.Intent;
import android.os.Message;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.data.GroupMessageDao;
import com.selsator.pangker.dao.GroupMessageStore;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.service.MeetRoomService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public final class GroupMessageManager {

	private final String tag = "GroupMessageManager";
	
	/**
	 * Static, so every instance shares one sequence; because it cycles through 1..255, a local id
	 * stays distinct only among at most 255 messages in flight.
	 */
	private static int localIdSeq = 0;
	PangkerApplication app;
	private MeetRoomService service;
	private GroupMessageDao messageStore;
	public boolean running = false;
	/** 保存发送中的消息 */
	Map<Integer, GroupMessage> sendingMessages = new ConcurrentHashMap<Integer, GroupMessage>(); /* all sendings */
	/** 等待分配消息ID的消息 */
	private List<GroupMessage> unackedMessages = new ArrayList<GroupMessage>(); /* sent */
	/** 需要处理回复的功能消息 */
	private List<GroupMessage> functionMessages = new ArrayList<GroupMessage>();

	public GroupMessageManager(MeetRoomService service) {
		this.service = service;
		app = (PangkerApplication) this.service.getApplicationContext();
		messageStore = new GroupMessageStore(service);
	}

	/**
	 * Recreates the store lazily if it is null.
	 */
	private GroupMessageDao getMessageStore(){
		if(messageStore == null)
			messageStore = new GroupMessageStore(service);
		return messageStore;
	}
	
	/**
	 * 查询群组消息记录
	 * @param groupId
	 * @param startPos
	 * @return
	 */
	public List<GroupMessage> loadMessages(final String groupId,final int startPos) {
		// Loads a page of 20 messages from startPos. Any still marked in progress (0) is switched
		// to failed (2) and passed to the store's deleteMessage.
		GroupMessageDao messageDao = getMessageStore();
		// 每次查询20条
		List<GroupMessage> msgList = messageDao.getMessages(groupId, startPos, 20);
		if(msgList!=null){
			for (GroupMessage message : msgList) {
				/**查询所有消息，如果messageR为处理中的全部置为失败*/
				if(message.getMessageRevc()==0){
					message.setMessageRevc(2);
					messageStore.deleteMessage(message);
				}
			}
		}
		return msgList;
	}

	/**
	 * 初始化消息序列
	 */
	public void reset() {
		// Makes the next local id 1 and drops pending messages without reporting them as failed.
		localIdSeq = 0;
		messageStore.hasMessages();
		sendingMessages.clear();
	}

	/**
	 * 分配消息ID
	 * 
	 * @param msgId
	 * @param localId
	 */
	public synchronized void assignMsgId(int msgId, int localId) {
		List<GroupMessage> unackedList = unackedMessages;
		// Searches from the newest entry backwards and stops at the first match whose markSent
		// succeeds. A match that fails stays queued, and the search goes on.
		for (int i = unackedList.size() - 1; i >= 0; i--) {
			GroupMessage message = unackedList.get(i);
			if (message.getLocalID() == localId) { // hit!
				message.setMsgId(msgId);
				boolean changeSuccess = messageStore.markSent(message);
				if (changeSuccess) {
					unackedList.remove(i);
					break;
				}
				// 没有，等待下次赋值
			}
		}
	}

	/**
	 * 保存消息
	 * 
	 * @param groupMessage
	 */
	public void saveMessage(GroupMessage groupMessage) {
			// Only passes the message to the store's markRead.
			getMessageStore().markRead(groupMessage);//收到消息标记已接收
	}

	/**
	 * 删除聊天消息记录
	 * 
	 * @return
	 */
	public boolean deleteConversation(String gid) {
		return this.getMessageStore().deleteMessagesByGroup(gid);
	}

	/**
	 * 根据消息的本地ID获取消息byte
	 * 
	 * @param localId
	 * @return
	 */
	public byte[] getMessageBytes(int localId) {
		GroupMessage message = this.sendingMessages.get(localId);
		// Returns null for an unknown local id. Send type 5 sends the file URL name instead of the
		// content, encoded with the platform default charset.
		return message == null ? null : (message.getMsgSendType() == 5? message
				.getChatFileURLName() : message.getContent())
				.getBytes();
	}

	/**
	 * 计数未读消息
	 * 
	 * @param gid
	 */
	public int countUnread(String gid) {
		return this.getMessageStore().countUnread(gid);
	}

	private Timer timer;
	private TimerTask checkTask;

	/** 开始监听消息发送是否成功 */
	public void start() {
		// Stopping first cancels any earlier timer, fails every pending ordinary message and
		// empties the map, so a restart never carries old sends.
		stop();
		running = true;
		if (timer == null) {
			timer = new Timer();
		} else {
			timer.cancel();
			timer = null;
			timer = new Timer();
		}

		checkTask = new TimerTask() {
			@Override
			public void run() {
				synchronized (sendingMessages) {
					if (running && sendingMessages != null) {
						for (Map.Entry<Integer, GroupMessage> entry : sendingMessages
								.entrySet()) {
							GroupMessage groupMessag = entry.getValue();
							String msg = "mMessageSendCheckTimerTask>>groupMessag:"
									+ groupMessag.getContent();
							// Age is measured on the app's corrected clock: a message stamped at
							// 100000 ms is failed at the first check after 130000 ms.
							long talkTime = groupMessag.getTalkTime();
							// 30秒没有收到消息认为发送失败
							boolean timeoutMessage = app.getCorrectedTime()
									- talkTime > 30000;
							if (timeoutMessage) {
								sendFailed(entry.getKey(), groupMessag);
							}
						}
					}
				}
			}
		};
		// The first check runs at once and then every 5 s, so a timed-out message is failed about
		// 30 to 35 s after its talk time.
		timer.schedule(checkTask, 0, 5000);
	}
	

	/**
	 * 处理需要特殊处理的消息（不需要任何提示不需要持久化的消息）
	 * @param signId
	 * @param funcType
	 */
	public void handleFunctionMessage(int signId,int funcType){
		// Acts on the most recently added function message with this local id, then removes it
		// whatever funcType was; unknown types just discard it.
		List<GroupMessage> funList = functionMessages;
		for (int i = funList.size() - 1; i >= 0; i--) {
			GroupMessage mMessage = funList.get(i);
			if(mMessage.getLocalID()==signId){
				switch (funcType) {
				case 69:
					// For a resend, the message moves to the user's current group and gets a new
					// timestamp. Local id -1 makes registerSending allocate a fresh id, and the
					// message is sent only if a positive id comes back.
					if(mMessage.getMsgSendType()==560){
						// 以当前群组重新发送该消息
						mMessage.setGid(app.getCurrentUserGroup().getGroupId());
						mMessage.setTalkTime(app.getCorrectedTime());
						mMessage.setMsgSendType(21);
						mMessage.setLocalID(-1);
						int mId = app.getUploadManager().registerSending(mMessage);
						if(mId>0)
							service.sendPack(544,mId, getMessageBytes(mId));
					}else if(mMessage.getMsgSendType()==561){
						// The other cases pass a code under "MEETING_ROOM_INTENT" by calling the
						// service's onStartCommand directly.
						Intent intent  = new Intent();
						intent.putExtra("MEETING_ROOM_INTENT", 545);
						service.onStartCommand(intent, 0, 0);
					}					
					break;
				case 70:
					if(mMessage.getMsgSendType()==562){
						Intent intent  = new Intent();
						intent.putExtra("MEETING_ROOM_INTENT", 547);
						service.onStartCommand(intent, 0, 0);
					}else if(mMessage.getMsgSendType()==563){
						Intent intent  = new Intent();
						intent.putExtra("MEETING_ROOM_INTENT", 546);
						service.onStartCommand(intent, 0, 0);
					}else if(mMessage.getMsgSendType()==565){
						Intent intent  = new Intent();
						intent.putExtra("MEETING_ROOM_INTENT", 8848);
						service.onStartCommand(intent, 0, 0);
					}
					break;
				default:
					break;
				}
				
				functionMessages.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 获取消息回复
	 * 
	 * @param localID
	 * @return
	 */
	public synchronized boolean onMessageReceived(int localID) {
		boolean hit = false;
		// Returns false when the local id is no longer pending, such as an acknowledgement that
		// arrives after the timeout removed it. Function messages are never reported to the chat
		// screen; only those flagged for handling are kept in functionMessages.
		GroupMessage groupMessage = sendingMessages.get(localID);
		if (groupMessage != null) {
			groupMessage.setMessageRevc(1);
			hit = true;
			removeSending(localID);
			//非功能消息，需要更新并提示
			if(!groupMessage.isFunctionMessage()){
				// Ordinary messages are passed to the store's deleteMessage and queued for
				// assignMsgId if they expect a server id. They are then reported as received (1).
				messageStore.deleteMessage(groupMessage);
				if (groupMessage.isMsgIdMessage())
					unackedMessages.add(groupMessage);
				/** 更新个人信息中的群组信息 */
				postStateToChat(groupMessage,1);
			}else{
				//需要处理部分信息
				if(groupMessage.isFunctionHandleMessage())
					functionMessages.add(groupMessage);
			}
		}
		return hit;
	}

	/**
	 * 通过本地消息序号，移除发送中的消息
	 * 
	 * @param localId
	 */
	private synchronized void removeSending(int localId) {
		sendingMessages.remove(localId);
	}

	/**
	 * 消息发送失败处理失败情况
	 */
	private synchronized void sendFailed(int localID, GroupMessage groupMessage) {
		handleSendFailure(localID, groupMessage);
	}

	/**
	 * 发送消息状态到群组列表
	 * @param mMessage
	 * @param state
	 */
	private void postStateToChat(GroupMessage mMessage,int state){
		
		// The outcome goes to ChatRoomMainActivity through the API manager as what 160, with arg1
		// the send type and arg2 the state.
		Message msg = new Message();
		msg.what = 160;	
		msg.arg1 = mMessage.getMsgSendType();
		msg.arg2 = state;
		app.getApiManager().dispatchMessage(ChatRoomMainActivity.class.getName(), msg);
		
		
	}
	/***
	 * 消息发送失败之后的处理工作
	 * 1.删除消息
	 * 2.传递失败消息
	 * @param localID
	 */
	private synchronized void handleSendFailure(int localID, GroupMessage groupMessage) {
		String msg = "chatSendFail---"+localID;
		if(groupMessage!=null){
			// Failed messages are marked 2 and passed to deleteMessage. Those expecting a server
			// id still join unackedMessages, and a failed send of type 561 also shows a notice.
			groupMessage.setMessageRevc(2);
			//删除消息
			messageStore.deleteMessage(groupMessage);
			if(groupMessage.isMsgIdMessage())
				unackedMessages.add(groupMessage);
			else
				if(groupMessage.getMsgSendType()==561)
					service.showMessage("音乐点播超时!");
		}
		removeSending(localID);
		/** 更新个人信息中的群组信息 */
		postStateToChat(groupMessage,2);
	}

	/**
	 * 消息发送之前的处理工作
	 * 1.生成localID
	 * 2.保存消息
	 */
	public synchronized int registerSending(GroupMessage groupMessage){
		// A local id other than -1 marks a resend: the old id is returned and the message is not
		// put back in sendingMessages. Function messages and messages with a database id skip
		// saving. Any other message gets a local id only if the store saves it; otherwise -1 is
		// returned.
		int signId = -1;
		if(groupMessage.getLocalID()!=-1){
			//表示重新发送
			signId =  groupMessage.getLocalID();
		}else{
			//功能消息或已有ID的消息不需要保存
			if(groupMessage.isFunctionMessage()||groupMessage.getId()>0){
				nextLocalId();
				groupMessage.setLocalID(localIdSeq);
				sendingMessages.put(groupMessage.getLocalID(), groupMessage);//记录发送消息,以localeId为唯一标记
				signId = groupMessage.getLocalID();
			}else{
				boolean res = getMessageStore().saveMessage(groupMessage);
				if(res){
					nextLocalId();
					groupMessage.setLocalID(localIdSeq);
					sendingMessages.put(groupMessage.getLocalID(), groupMessage);//记录发送消息,以localeId为唯一标记
					signId = groupMessage.getLocalID();
				}
			}	
		}
		return signId;
	}
	
	private static void nextLocalId() {
		// Advances the shared counter and wraps from 255 back to 1, as in 254, 255, 1.
		if (localIdSeq >= 255) {
			localIdSeq = 0;
		}
		localIdSeq++;
	}

	public boolean updateMessage(GroupMessage groupMessage) {
		return this.getMessageStore().updateMessage(groupMessage);
	}

	/** 停止监听消息发送是否成功 */
	public void stop() {
		this.running = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (checkTask != null) {
			checkTask.cancel();
			checkTask = null;
		}

		// Only ordinary messages are reported as failed, and function messages are dropped
		// silently. The ConcurrentHashMap iterator is weakly consistent, so sendFailed removing
		// the same key mid-loop is tolerated. it.remove() still clears every entry.
		if (sendingMessages.size() > 0) {
			// 对发送失败的情况作处理
			Iterator<Integer> it = sendingMessages.keySet().iterator();
			while (it.hasNext()) {
				int key = it.next();
				GroupMessage groupMessag = sendingMessages.get(key);
				String msg = "stopMessageSendingMonitor>>groupMessag:"
						+ groupMessag.getContent();
				if(!groupMessag.isFunctionMessage())//非功能消息才处理
					sendFailed(key, groupMessag);// 消息发送失败处理
				it.remove();
			}
		}
	}
	
}
