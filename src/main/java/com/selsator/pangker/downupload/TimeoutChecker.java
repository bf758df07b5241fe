package com.selsator.pangker.downupload;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.util.CommonUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

/**
 * 超时判断定时器
 */
final class TimeoutChecker extends TimerTask {
	final TransferManager manager;
	TimeoutChecker(TransferManager chatSendManager) {
		this.manager=chatSendManager;
	}
	/**
	 * Every 10 s, any sending message older than 30 s fails, for example one stamped 31 000 ms
	 * ago. Nothing happens until start sets running.
	 */
	@Override
	public void run() {
		if (!manager.running) {
			return;
		}
		if (manager.sendingMessages != null) {
			Iterator<Map.Entry<Integer, ChatMessage>> iter = manager.sendingMessages.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, ChatMessage> entry = iter.next();
				ChatMessage message = entry.getValue();
				String log = "遍历检查---" + message.getId();
				if (CommonUtil.elapsedMillisSince(message.getTime()) > 30 * 1000) {
					manager.onChatSendFail(message);
				}
			}
		}
	}
}
