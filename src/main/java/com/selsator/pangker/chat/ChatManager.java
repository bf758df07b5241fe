/*
 * Every notifying method wraps its ChatNotifyManager call in a Runnable and posts it to one queue.
 * A single worker thread, started on demand, runs the tasks in posting order and exits when the
 * queue is empty; saveMessages instead drains the queue on the caller's thread, and clear discards
 * it.
 */
package com.selsator.pangker.chat;

import android.content.Context;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.server.response.UserGroup;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息存储与提醒的队列：收到的消息按顺序在后台线程存储、分发到界面并提醒（声音、震动、状态栏）
 */
public final class ChatManager implements MessageStore {

	private final ChatNotifyManager notifyManager;
	private final LinkedBlockingQueue<Runnable> pending = new LinkedBlockingQueue<Runnable>();
	/**
	 * Null or finished when idle; read and written only under this object's lock.
	 */
	private Thread worker;

	public ChatManager(Context context) {
		this.notifyManager = new ChatNotifyManager(context);
	}

	/**
	 * Offering before the check, under the lock the worker takes to retire, means a queued task
	 * always has a worker: either the live one polls it or a new one starts.
	 */
	private synchronized void post(Runnable task) {
		pending.offer(task);
		if (worker == null || !worker.isAlive()) {
			worker = new Thread("ChatManager") {
				@Override
				public void run() {
					Runnable next;
					while (true) {
						// Polling and clearing worker in one locked step closes the gap in which
						// post could see a live worker that is about to exit.
						synchronized (ChatManager.this) {
							next = pending.poll();
							if (next == null) {
								worker = null;
								return;
							}
						}
						runSafely(next);
					}
				}
			};
			worker.start();
		}
	}

	/**
	 * A failing task is reported to CrashHandler and the loop moves on to the next one.
	 */
	private void runSafely(Runnable task) {
		try {
			task.run();
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}

	@Override
	public void save(final ChatMessage chatMessage) {
		post(new Runnable() {
			@Override
			public void run() {
				notifyManager.sendChatMessage(chatMessage);
			}
		});
	}

	/** 提醒一条已存储的聊天消息，messageCount为计入未读的条数 */
	public void save(final ChatMessage chatMessage, final int messageCount) {
		post(new Runnable() {
			@Override
			public void run() {
				notifyManager.notifyChatMessage(chatMessage, messageCount);
			}
		});
	}

	@Override
	public void saveMessage(ChatMessage chatMessage) {
		save(chatMessage);
	}

	@Override
	public void save(final NoticeInfo noticeInfo) {
		post(new Runnable() {
			@Override
			public void run() {
				notifyManager.notifySystemNotice(noticeInfo);
			}
		});
	}

	@Override
	public void save(final CommentTip commentTip) {
		post(new Runnable() {
			@Override
			public void run() {
				notifyManager.notifyComment(commentTip);
			}
		});
	}

	@Override
	public void saveRecommendMessage(final BoxResInfo recommendInfo, final int messageCount) {
		post(new Runnable() {
			@Override
			public void run() {
				notifyManager.notifyRecommend(recommendInfo, messageCount);
			}
		});
	}

	/** 进入直播室的提醒 */
	public void addGroup(final UserGroup group) {
		post(new Runnable() {
			@Override
			public void run() {
				notifyManager.notifyGroupJoined(group);
			}
		});
	}

	/** 直播室消息的提醒 */
	public void addMessage(final GroupMessage message, final int unread, final boolean force) {
		post(new Runnable() {
			@Override
			public void run() {
				notifyManager.notifyGroupMessage(message, unread, force);
			}
		});
	}

	/** 在当前线程处理完尚未处理的消息（程序退出或崩溃前调用） */
	public void saveMessages() {
		Runnable next;
		// poll is atomic, so draining here while a worker runs never executes one task twice.
		while ((next = pending.poll()) != null) {
			runSafely(next);
		}
	}

	public void playNotifySound() {
		// Runs directly on the caller's thread, not through the queue.
		notifyManager.cancelNotification();
	}

	/** 丢弃未处理的消息并清除状态栏提醒 */
	public void clear() {
		// A task the worker has already taken still runs.
		pending.clear();
		notifyManager.clearNotices();
	}
}
