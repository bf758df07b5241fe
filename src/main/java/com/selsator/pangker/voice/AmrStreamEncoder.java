/*
 * Encodes PCM blocks to AMR, batches them and sends each batch as a stream message. If encoder
 * init fails, the error is reported and encoder stays null, so encodeAndSend drops all input. Each
 * call appends the whole 32-byte outBuffer, and at 320 bytes (ten calls) the batch is packed and
 * sent.
 */
package com.selsator.pangker.voice;

import com.bambuser.broadcaster.AmrEncoder;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.group.CP2SP_Stream;
import com.selsator.pangker.group.IRoomMessageSender;
import com.selsator.pangker.group.P2PFarther;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 语音编码发送
 */
public final class AmrStreamEncoder {
	private P2PFarther packer;
	private CP2SP_Stream stream;
	private IRoomMessageSender sender;
	private AmrEncoder encoder;
	int msgCount = 0;
	byte[] outBuffer = new byte[32];
	private ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream();

	public AmrStreamEncoder(CP2SP_Stream stream, IRoomMessageSender sender) {
		packer = new P2PFarther();
		encoder = new AmrEncoder();
		this.stream = stream;
		this.sender = sender;
		try {
			encoder.init();
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			encoder = null;
			sender.encodError();
		}
	}

	public final void encodeAndSend(byte[] data) throws IOException {
		synchronized (frameBuffer) {
			if (encoder == null)
				return;

			encoder.encode(data, 0, data.length, outBuffer, 0);

			frameBuffer.write(outBuffer);
			if (frameBuffer.size() != (32*10)) {
				return;
			}
			data = frameBuffer.toByteArray();
			frameBuffer.reset();
			stream.setPayLoadLen(data.length);
			stream.setPayLoad(data);
			stream.setMsgId(msgCount);
			byte[] msg = packer.getCP2SP_Stream(stream, new byte[1024]);
			// Subtracts 16 (Short.SIZE 16 / 8 * 8), so a 300-byte packed message gets a length of
			// 284.
			short len = (short) (msg.length - Short.SIZE / 8 * 8);
			byte[] send = packer.setMsg_Length(msg, len);// 添加消息协议头
			if (send != null) {
				sender.setSendAmr(send);
				// Only a non-null packing advances msgCount, so the next batch reuses the id of a
				// batch whose packing failed.
				msgCount++;
			}
			frameBuffer.reset();
		}
	}
}
