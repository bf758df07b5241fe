/*
 * Queues audio buffers from any thread and has one worker thread hand them, in arrival order, to
 * the current RecordCallback together with the session id. start() must be called once to begin
 * delivery, and shutdown() stops it.
 */
package com.selsator.pangker.voice;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 一路语音流的接收会话：按到达顺序把数据交给回调
 */
final class StreamSession {

	private final long id;
	private final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
	private final Thread worker;
	private volatile boolean active = true;
	private volatile RecordCallback listener;

	StreamSession(long id) {
		this.id = id;
		this.worker = new Thread("StreamSession-" + id) {
			@Override
			public void run() {
				deliver();
			}
		};
	}

	private void deliver() {
		while (active) {
			try {
				byte[] data = queue.take();
				RecordCallback l = listener;
				// A buffer taken while no listener is set, or after shutdown, is dropped rather
				// than kept.
				if (active && l != null) {
					l.onAudioData(id, data);
				}
			} catch (InterruptedException e) {
				// shutdown interrupts a blocked take, which ends the loop even when the queue is
				// empty.
				break;
			}
		}
	}

	final long getId() {
		return id;
	}

	final void start() {
		worker.start();
	}

	final boolean isActive() {
		return active;
	}

	final boolean isAlive() {
		return worker.isAlive();
	}

	final boolean isInterrupted() {
		return worker.isInterrupted();
	}

	final void setListener(RecordCallback listener) {
		this.listener = listener;
	}

	final void push(byte[] data) {
		// The queue is unbounded, so offer never blocks or fails; buffers pushed after shutdown
		// are never delivered.
		queue.offer(data);
	}

	final void shutdown() {
		active = false;
		worker.interrupt();
	}
}
