/*
 * Captures 8 kHz 16-bit mono microphone audio, suppresses noise and feeds it to an
 * AmrStreamEncoder that sends it to the room. The constructor sets up the encoder and the native
 * noise-suppression and voice-activity handles. run owns the AudioRecord loop until running is
 * cleared by stopRecording or by repeated failed reads. A CountdownThread shares running,
 * remainingSeconds and roomSender to show and end the time limit. The start, restart and cancel
 * methods each replace or drop that single countdown.
 */
package com.selsator.pangker.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.group.CP2SP_Stream;
import com.selsator.pangker.group.IRoomMessageSender;

import java.io.ByteArrayOutputStream;

import jsc.exam.heads.AudioProcessingHead;
import jsc.exam.heads.Webrtc_vad;

/**
 * Records PCM audio from the microphone, suppresses noise and hands it to the
 * AMR encoder for sending.
 */
public final class RecordingThread extends Thread {

	public RecordingThread(CP2SP_Stream stream, IRoomMessageSender sender, int seconds) {
		roomSender = sender;
		remainingSeconds = seconds;
		stream.setS_Type((short) 18);
		running = true;
		amrEncoder = new AmrStreamEncoder(stream, roomSender);
		noiseSuppressor = new AudioProcessingHead();
		noiseSuppressor.webRtcNsx_Create();
		noiseSuppressor.webRtcNsx_Init(8000);
//		Suppression levels
//		0： 较温和，MILD
//		1： 中等，MEDIUM
//		2 ： 中等偏强，AGGRESSIVE
//		3： 强，VERY AGGRESSIVE
//		strength 取值范围 0-3
//		值越大，噪音抑制力度越强，也可能会导致语音失真；
		noiseSuppressor.webRtcNsx_SetPolicy(2);
		vad = new Webrtc_vad();
		vad.WebRtcVad_Create();
		vad.WebRtcVad_Init();
//		Aggressiveness mode (0, 1, 2, or 3).  
//		0： 质量敏感模式 
//		1： 低比特率敏感模式
//		2： 积极模式
//		3： 非常积极模式
		vad.WebRtcVad_set_mode(3);
	}

	boolean running = true;

	private CountdownThread countdown = null;
	private AudioRecord audioRecord;
	private ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();
	private AmrStreamEncoder amrEncoder;
	IRoomMessageSender roomSender;
	int remainingSeconds;
	private Webrtc_vad vad;
	private AudioProcessingHead noiseSuppressor;

	/**
	 * Computes the volume level of the given PCM data.
	 */
	public static int computeVolume(byte[] data) {
		// Reads little-endian 16-bit samples, so data.length must be even, and a value of 32768 or
		// more is folded to 65535 - x. The sum is divided by twice the byte count: 80 samples of
		// magnitude 1000 in 160 bytes give 80000 / 160 / 2 = 250, and 10 * log10(251) yields 24.
		double sum = 0;
		for (int i = 0; i < data.length; i += 2) {
			int x = (data[i] & 0xFF) + ((data[i + 1] & 0xFF) << 8);
			if (x >= 32768) {
				x = 65535 - x;
			}
			sum += Math.abs(x);
		}
		double average = sum / data.length / 2.0;
		return (int) (10 * Math.log10(1 + average));
	}

	private RecordCallback listener;

	public final void setListener(RecordCallback listener) {
		this.listener = listener;
	}

	/**
	 * Skipped for background recording. Otherwise any running countdown is cancelled first, so
	 * only one ticks.
	 */
	public final void startCountdown(boolean background) {
		if (!background) {
			if (countdown != null) {
				countdown.cancel();
				countdown = null;
			}
			countdown = new CountdownThread(this);
			countdown.start();
		}
	}

	public final boolean isRecording() {
		return running;
	}

	public final void stopRecording() {
		running = false;
		cancelCountdown();
	}

	public final void cancelCountdown() {
		if (countdown != null) {
			roomSender.showRecordTime(0);
			countdown.cancel();
			countdown = null;
		}
	}

	public final void restartCountdown() {
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
		}
		countdown = new CountdownThread(this);
		countdown.start();
	}

	@Override
	public final void run() {
		try {
			int bSize = AudioRecord.getMinBufferSize(8000,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			if (audioRecord != null) {
				audioRecord.release();
			}
			audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, // inputSource
					8000, // sampleRateInHz
					AudioFormat.CHANNEL_IN_MONO, // channels
					AudioFormat.ENCODING_PCM_16BIT, // audioFormat
					bSize // bufSize
					);
			// 160 bytes are 80 samples, which is 10 ms at 8 kHz. Two blocks make the 320-byte
			// frame the encoder takes.
			byte[] pcmBlock = new byte[160];
			audioRecord.startRecording();
			int readCount = 0;
			int breakNum = 0;
			while (running) {
				int len = audioRecord.read(pcmBlock, 0, pcmBlock.length);
				// Empty or error reads are retried. After 100 in a row, volume -1 is reported and
				// recording is stopped with true.
				if (len <= 0) {
					breakNum++;
					if (breakNum >= 100) {
						if (listener != null)
							listener.onVolumeLevel(-1);
						roomSender.stopAudioRecode(true);
						break;
					}
					continue;
				}
				breakNum = 0;
				// Volume is reported on every third successful block, about every 30 ms.
				if (listener != null && readCount % 3 == 0) {
					int volume = computeVolume(pcmBlock);
					listener.onVolumeLevel(volume);
				}
				byte[] des = new byte[pcmBlock.length];
				// 去底噪，16bit pcm数据
				noiseSuppressor.webRtcNsx_Process(pcmBlock, null, des, null);
				pcmBuffer.write(des);
				// Each block adds 160 bytes, so the buffer reaches exactly 320 after every second
				// block, is passed on and is reset.
				if (pcmBuffer.size() == 320) {
					byte[] frame = pcmBuffer.toByteArray();
					amrEncoder.encodeAndSend(frame);
					pcmBuffer.reset();
				}

				readCount++;
			}
			// Also reached after the failed reads; the exception path releases in the catch.
			noiseSuppressor.webRtcNsx_Free();
			vad.WebRtcVad_Free();
			audioRecord.stop();
			audioRecord.release();
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			noiseSuppressor.webRtcNsx_Free();
			vad.WebRtcVad_Free();
			if (audioRecord != null)
				audioRecord.release();
		}
	}
}
