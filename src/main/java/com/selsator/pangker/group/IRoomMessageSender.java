package com.selsator.pangker.group;

/**
 * Callbacks for a voice recorder that sends audio frame by frame to a room.
 */
public interface IRoomMessageSender
{
	/**
	 * 发送一个帧数据
	 * @param flag
	 * @param num
	 * @param sta
	 */
	void sendPack(int flag,int num,byte[] sta);
	
	void setSendAmr(byte[] amrvoice);

	void showRecordTime(int time);

	void encodError();

	void startAudioRecode();

	/**
	 * enodeOp is passed through exactly as given.
	 */
	void stopAudioRecode(boolean enodeOp);
}
