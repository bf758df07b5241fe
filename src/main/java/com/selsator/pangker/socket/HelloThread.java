package com.selsator.pangker.socket;

import android.os.SystemClock;
import android.util.Log;

import com.selsator.pangker.CrashHandler;

/**
 * HelloThread 发送心跳线程
 */

public class HelloThread extends Thread {

	/**
	 * OnHelloListener
	 * 
	 * 心跳包监听
	 */
	public interface OnHelloListener {

		/**
		 * The method called to send
		 * 
		 * @return Return..int value. Negative for exception, otherwise for success.
		 */
		int onHelloSendListener();

		/**
		 * Called when sending the heartbeat failed.
		 */
		int onSendErrorListener();

		/**
		 * The method recover
		 * 
		 * @param isFailure
		 *            true 未连接时请求登陆， false 心跳发送失败或重试次数超限
		 * 
		 * @param retryTimes
		 *            重试次数
		 * @return SockStatus
		 */
		SockStatus onLoginoutListener(boolean isFailure, int retryTimes);
	}

	/**
	 * Result of a send or login attempt; Shutdown ends the heartbeat loop.
	 */
	public enum SockStatus { Success, Fail, Shutdown }

	/**
	 * 日志TAG
	 */
	private final String TAG = "HelloThread";

	/**
	 * 重试次数
	 */
	private final int CONNECT_MAX_RETRY_TIMES = 3;

	/**
	 * 心跳包循环等待超时时间
	 */
	private final int HELLO_SLEEP_TIME = 1000 * 30;

	/**
	 * 重连次数
	 */
	private int connectReTry = 0;

	/**
	 * 是否继续发送心跳包
	 */
	private boolean isHelloing = true;

	/**
	 * 是否有心跳包
	 */
	private boolean isHasHelloResp = false;

	/**
	 * 是否连接
	 */
	private boolean isConnected = false;

	private OnHelloListener mOnHelloListener;

	private int loadTimes = 0;

	public HelloThread(OnHelloListener mOnHelloListener) {
		super();
		this.mOnHelloListener = mOnHelloListener;
	}

	/**
	 * The method judge send by sockID
	 * 
	 * @param sendResult
	 * @param type
	 * @return false if the send result is negative
	 */
	private boolean judgeSendBySockID(int sendResult, int type) {
		if (sendResult < 0) {
			isConnected = false;
			setHasHelloResp(false);
			return false;
		} else {
			return true;

		}
	}

	/**
	 * 发送心跳包
	 */
	private SockStatus sendHelloPacket() {
		// Every call counts as a retry; only a received heartbeat response resets it to zero.
		connectReTry++;
		Log.e(TAG, "sendHelloPacket>>>>Login-->" + isConnected + ","
				+ isHasHelloResp + ",Logintimes:" + loadTimes);

		if (!isConnected) {
			// After two or more login attempts, each further attempt waits an extra 3 seconds.
			if (loadTimes >= 2)
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			// Without a listener there is no way to log in, so the thread is told to shut down.
			return mOnHelloListener != null ? mOnHelloListener.onLoginoutListener(true, connectReTry) : SockStatus.Shutdown;
		} else {
			if (mOnHelloListener != null) {
				setHasHelloResp(false);
				if (!judgeSendBySockID(mOnHelloListener.onHelloSendListener(), 0)) {
					mOnHelloListener.onSendErrorListener();
					return mOnHelloListener.onLoginoutListener(false, connectReTry);
				}
			}
			return SockStatus.Success;
		}
	}

	public boolean isConnected() {
		return isConnected;
	}

	public boolean isHasHelloResp() {
		return isHasHelloResp;
	}

	public boolean isHelloing() {
		return isHelloing;
	}

	/**
	 * The method reset hello thread
	 */
	public void reset() {
		connectReTry = 0;
		isConnected = false;
		isHasHelloResp = false;
		isHelloing = true;
	}

	@Override
	public void run() {
		try {
			while (isHelloing) {
				// 往服务器发送心跳包，不回应则重连。如果重连3次依然无效，则反馈给系统
				if (connectReTry > CONNECT_MAX_RETRY_TIMES) {
					if (mOnHelloListener != null) {
						mOnHelloListener.onLoginoutListener(false, connectReTry);
					}
					return;
				}
				SockStatus sockStatus = sendHelloPacket();
				if (sockStatus == SockStatus.Success) { // 发送心跳成功
					// 控制发包时间间隔
					long sTime = SystemClock.elapsedRealtime();
					long eTime = 0;
					// Waits up to 30 seconds in 1-second steps so that stopHelloing takes effect
					// within about a second.
					while (isHelloing && ((eTime - sTime) <= HELLO_SLEEP_TIME)) {
						SystemClock.sleep(1000);
						eTime = SystemClock.elapsedRealtime();
					}
				} else if (sockStatus == SockStatus.Shutdown) { // 停止心跳线程
					this.isHelloing = false;
					this.isConnected = false;
				} else { // 发送心跳失败，重新登陆
					// Brief pause before the next login attempt so failures do not spin.
					Thread.sleep(1000);
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			this.isConnected = false;
		}
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	/**
	 * 设置心跳包
	 * 
	 * @param isHasHelloResp
	 */
	public void setHasHelloResp(boolean isHasHelloResp) {
		this.isHasHelloResp = isHasHelloResp;
		// A received response proves the link is alive, so the retry count starts over.
		if (this.isHasHelloResp) {
			connectReTry = 0;
		}
	}

	/**
	 * Sets the login attempt count.
	 */
	public void setLoadTimes(int loadTimes) {
		this.loadTimes = loadTimes;
	}

	public void stopHelloing() {
		this.isHelloing = false;
		this.isConnected = false;
	}

}
