/*
 * A chat message built on UserItem. It adds status codes, intent extra keys, a resend interval,
 * and methods that interpret content and filepath according to msgSendType. For type 26, filepath
 * holds a pipe-separated record that getSecretId, getSecretPicId, getSecretPicSource, getWorldId
 * and getWorldName read by position. Each of them returns -1, or "" for the name, when the record
 * is absent or does not have exactly five fields. The status predicates combine msgSendType with
 * status codes, and getTextColor builds on the record getters.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.voice.VoiceProgressListener;

public class ChatMessage extends UserItem {

	private static final long serialVersionUID = 1L;

	public static final int CHAT_MESSAGE_SENDING = 0;// 发送中

	public static final int CHAT_MESSAGE_SEND_SUCCESS = 1;// 发送成功

	public static final int CHAT_MESSAGE_SEND_FAIL = 2;// 发送失败

	public static final String MSG_FROM_ME = "0";// 消息从我发出

	public static final String MSG_TO_ME = "1";// 消息到达我这里

	public static final String MSG_FLAG = "msg_flag";// intent 传递参数

	public static final String MSG_TYPE = "msg_type";// intent 传递参数

	public static final String MSG_CONTENT = "msg_filename";// intent 传递参数

	public static final String MSG_FILEPATH = "msg_filepath";// intent 传递参数

	public static final String MSG_FILE_NETPATH = "msg_file_netpath";// intent 传递参数

	/**
	 * 30 * 1000L is 30,000 ms, that is 30 seconds, computed as a long.
	 */
	public static final long RESEND_CHATMESSAGE_TIME = 30 * 1000L;// 消息重发时间

	private int id;
	private String time;// 消息时间
	private String content;// 消息内容
	private String chatFileURLName;// chatFileURLName=原始文件名
	private int msgSendType;// 消息类型
	private long fileSize;// 文件大小
	private String filepath;// 存储的文件路径
	private String direction;// 消息方向
	private int flagRead = 0;// 是否被阅读
	private String myUserId;// 自己的id
	private int status;// 加载状态
	private boolean isPlay = false;// 语音是否在播放
	private VoiceProgressListener onVoiceListener;
	private int progress;// 百分比进度
	private int sendTime;// 重发次数
	private boolean isDownloadOverPlay = false;// 语音是否下载完成并等待播放

	private int messageRevc = 0;// 消息是否被成功接收

	/**
	 * ifShowUserinfoType only tests membership in this array, so the order of the values does not
	 * matter.
	 */
	final int[] ShowUserinfoType = { 4, 17, 18, 19, 5, 20 };

	public String getChatFileURLName() {
		return chatFileURLName;
	}

	/**
	 * For type 8 the quotes are removed and the result is written back into the content field.
	 * Later reads and toString then see the stripped text.
	 */
	public String getContent() {
		if (msgSendType == 8 && content.contains("\""))
			content = content.replace("\"", "");
		return content;
	}

	public String getDirection() {
		return direction;
	}

	public String getFileName() {
		String filename;
		// Type 27 takes the text after the last '|', so "a|b|song.mp3" gives "song.mp3". Other
		// types except 8 take the text after the first full-width colon, or the whole content when
		// there is none, because indexOf returns -1 and -1 + 1 = 0. Type 8 uses chatFileURLName.
		if (msgSendType == 27) {
			String[] content = getContent().split("\\|");
			filename = content[content.length - 1];
		} else if (getMsgSendType() != 8) {
			filename = getContent().substring(getContent().indexOf("：") + 1);
		} else {
			filename = getChatFileURLName();
		}
		return filename;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFilepath() {
		return filepath;
	}

	public int getFlagRead() {
		return flagRead;
	}

	public int getId() {
		return id;
	}

	/**
	 * The URL is the download base from ServerUrls followed directly by chatFileURLName; no
	 * separator or encoding is added here.
	 */
	public String getImageMsgURL() {
		return ServerUrls.getFileDownloadUrl() + getChatFileURLName();
	}

	/**
	 * Same value as getId; it gives a second name for the message id.
	 */
	public int getMessageID() {
		return getId();
	}

	public int getMessageRevc() {
		return messageRevc;
	}

	public int getMsgSendType() {
		return msgSendType;
	}

	public String getMyUserId() {
		return myUserId;
	}

	public VoiceProgressListener getOnVoiceListener() {
		return onVoiceListener;
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * Cached split of filepath. It is refreshed only when getRecrets runs while the type is 26.
	 * For any other type the getter returns what an earlier call stored, or null if none did.
	 */
	private String[] recrets = null;

	/**
	 * Example: filepath "7|Park|123|2|45" splits into five fields. These give world id 7, world
	 * name "Park", secret id 123, picture source 2 and picture id 45.
	 */
	public String[] getRecrets() {
		if (getMsgSendType() == 26)
			recrets = getFilepath().split("\\|");
		return recrets;
	}

	/***
	 * 获取空间线id
	 * 
	 * @return
	 */
	public long getSecretId() {
		String[] recrets = getRecrets();
		if (recrets != null) {
			// Only a record with exactly five fields is read. A non-numeric field makes
			// Long.parseLong throw NumberFormatException instead of returning -1.
			if (recrets.length == 5)
				return Long.parseLong(recrets[2]);
		}
		return -1;
	}

	/**
	 * 获取空间线地图id
	 * 
	 * @return
	 */
	public int getSecretPicId() {
		String[] recrets = getRecrets();
		if (recrets != null) {
			if (recrets.length == 5)
				return Integer.parseInt(recrets[4]);
		}
		return -1;
	}

	/**
	 * 获取空间线地图源
	 * 
	 * @return
	 */
	public int getSecretPicSource() {
		String[] recrets = getRecrets();
		if (recrets != null) {
			if (recrets.length == 5)
				return Integer.parseInt(recrets[3]);
		}
		return -1;
	}

	public int getSendTime() {
		return sendTime;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns opaque black when the picture source is 3 or the picture id is 0, and opaque white
	 * otherwise. A missing record makes both getters return -1, which gives white.
	 */
	public int getTextColor() {
		return getSecretPicSource() == 3 || getSecretPicId() == 0 ? 0xff000000 : 0xffffffff;
	}

	public String getTime() {
		return time;
	}

	/**
	 * 空间线相关判定
	 * 
	 * @return
	 */
	public long getWorldId() {
		String[] recrets = getRecrets();
		if (recrets != null) {
			// Parsed with Integer.parseInt and widened to long, so the field must fit in int range
			// even though the method returns long.
			if (recrets.length == 5)
				return Integer.parseInt(recrets[0]);
		}
		return -1;
	}

	/**
	 * 空间线相关判定
	 * 
	 * @return
	 */
	public String getWorldName() {
		String[] recrets = getRecrets();
		if (recrets != null) {
			if (recrets.length == 5)
				return recrets[1];
		}
		return "";
	}

	public boolean ifShowUserinfoType() {
		boolean ifShowUserType = false;
		for (int type : ShowUserinfoType) {
			if (getMsgSendType() == type) {
				ifShowUserType = true;
				break;
			}
		}
		return ifShowUserType;
	}

	public boolean isAccpetFail() {

		// Status 4, 7 or 9 counts as a failed accept; any other status, including the three send
		// codes, does not.
		return status == 4 || status == 7 || status == 9;
	}

	public boolean isDownloadOverPlay() {
		return isDownloadOverPlay;
	}

	/**
	 * Unlike isMsgDownloading, this also requires the direction to equal MSG_TO_ME. A downloading
	 * message with any other direction returns false here.
	 */
	public boolean isMsgDownLoading() {
		return MSG_TO_ME.equals(getDirection()) && isMsgResType() && getStatus() == 1;
	}

	public boolean isMsgDownloading() {
		return isMsgResType() && status == 1;
	}

	/**
	 * Resource messages are types 8, 11, 12, 13 and 14. On these types, status 1 means downloading
	 * and status 11 means uploading.
	 */
	public boolean isMsgResType() {
		return msgSendType == 13 || msgSendType == 8
				|| msgSendType == 12 || msgSendType == 14
				|| msgSendType == 11;
	}

	public boolean isMsgUploading() {
		return isMsgResType() && status == 11;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setChatFileURLName(String chatFileURLName) {
		this.chatFileURLName = chatFileURLName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setDownloadOverPlay(boolean isDownloadOverPlay) {
		this.isDownloadOverPlay = isDownloadOverPlay;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setFlagRead(int flagRead) {
		this.flagRead = flagRead;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessageRevc(int messageRevc) {
		this.messageRevc = messageRevc;
	}

	public void setMsgSendType(int msgSendType) {
		this.msgSendType = msgSendType;
	}

	public void setMyUserId(String myUserId) {
		this.myUserId = myUserId;
	}

	public void setOnVoiceListener(VoiceProgressListener onVoiceListener) {
		this.onVoiceListener = onVoiceListener;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Reads the content field directly, not through getContent, so type 8 quotes appear unless
		// getContent has already stripped them.
		return "ChatMessage [id=" + id + ", myUserId=" + myUserId + ", content=" + content + "]";
	}

}
