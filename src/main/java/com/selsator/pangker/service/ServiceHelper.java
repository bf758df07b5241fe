/*
 * Samples media network loss on the session socket every 300 ms until stopped. Record loss is
 * summed while the recorder is recording. Play loss, and a count of samples that had any loss, are
 * summed while the audio player has sessions.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.CommonUtil;

/**
 * 采样媒体连接的网络丢包统计
 * 
 * 
 */
final class ServiceHelper extends Thread {
	/**
	 * Cleared by stopSampling; the loop sees the change only on its next pass after the sleep.
	 */
	private boolean running = true;
	private String startTime;
	private String stopTime;
	private int recordLoss;
	private int playLoss;
	private int lossEvents;
	MeetRoomService owner;

	public final void stopSampling() {
		this.stopTime = CommonUtil.getCurrentDateTime();
		this.running = false;
	}

	@Override
	public final void run() {
		this.owner.javaSock.JavaSock_SetUnreliablePara(50, 0);
		this.startTime = CommonUtil.getCurrentDateTime();
		try {
			while (this.running) {
				if ((this.owner.recorder != null) && (this.owner.recorder.isRecording())) {
					int loss = this.owner.javaSock.JavaSock_GetNetLoss(
							this.owner.getSessionSock().getSockID(), 1,
							this.owner.getSessionSock().getSessionNo());
					if (loss > 0)
						this.recordLoss += loss;
				}
				if (this.owner.getAudioPlayer().sessionCount() > 0) {
					int loss = this.owner.javaSock.JavaSock_GetNetLoss(this.owner.getSessionSock()
							.getSockID(), 0, this.owner.getSessionSock().getSessionNo());
					if (loss > 0) {
						// A sample with loss 5 adds 5 to playLoss but only 1 to lossEvents.
						this.lossEvents += 1;
						this.playLoss += loss;
					}
				}
				Thread.sleep(300L);
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}
}
