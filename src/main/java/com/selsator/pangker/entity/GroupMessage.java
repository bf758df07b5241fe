/*
 * Extends ChatMessage with group fields and classifies each message by the send type code returned
 * by the inherited getMsgSendType(). The classification methods scan three static short arrays:
 * all_type, msgId_type and function_type. At-messages and group system messages carry JSON in
 * their content, which JsonParser encodes and decodes. Of the many hex session flags, only the
 * five music request codes are read by the methods shown, through function_type.
 */
package com.selsator.pangker.entity;

import mobile.json.JsonParser;

import java.io.Serializable;

/**
 * 消息协议表, 本类消息来源:
 *      1. 会议结构:
 *         a. 整个会议消息, 说话人之间的消息互动, 是通过服务器来处理;要注意: 有2大类消息, 普通消息{msgId!=0}, 系统(功能)消息{msgId==0},
 *         消息优先级(根据路由线程和主机线程调度)
 *      b. 服务器发送给客户端的消息, 比较简单, 通知之类的
 */
public class GroupMessage extends ChatMessage {

	static final String TAG = "MeetRoomMessage";

	private static final long serialVersionUID = 1L;
	
	/**
	 * 主要用户路由中会话服务管理, 作
	 * 管理服务请示会话标识字
	 */
	/** 身份认证-自动识别 */
	public final static int CMANAGER2SP_LOGINGSP_REQ_AUTO_FLAG = 0x100;
	/** 身份认证-身份认证 */
	public final static int CMANAGER2SP_LOGINGSP_REQ_FLAG = 0x101;
	/** 断开与会服务 */
	public final static int CMANAGER2SP_LOGINOUT_REQ_FLAG = 0x102;
	/** 握手 */
	public final static int CMANAGER2SP_HELLO_FLAG = 0x105;

	/** 	----主机状态管理请示会话标识字 */
	public final static int CROOM2SP_LOGINROOM_FLAG = 0x103;
	/** 成员列表自动更新请示会话标识字 */
	public final static int CROOM2SP_STATUS_REPORT_MEMBER_UPD_FLAG = 0x1040;
	/** 成员列表删除(踢出)请示会话标识字 */
	public final static int CROOM2SP_STATUS_REPORT_MEMBER_DEL_FLAG = 0x104;
	/** 位置添加请求 */
	public final static int CROOM2SP_STATUS_REPORT_LOCAYION_ADD_FLAG = 0x1041;
	/** 位置删除(踢出)请求 */
	public final static int CROOM2SP_STATUS_REPORT_LOCAYION_DEL_FLAG = 0x1042;
	/** 踢出请求 */
	public final static int CROOM2SP_STATUS_REPORT_KICK_FLAG = 0x1043;
	/** 禁言请求 */
	public final static int CROOM2SP_STATUS_REPORT_KLACK_FLAG = 0x1044;
	/** 等级 上麦 下麦 哑巴*/
	public final static int CROOM2SP_STATUS_REPORT_GRAP_FLAG = 0x1045;
	/** 释麦请求 */
	public final static int CROOM2SP_STATUS_REPORT_RELEASE_FLAG = 0x1046;
	/** 角色设置请求 */
	public final static int CROOM2SP_STATUS_REPORT_ROLESET_FLAG = 0x1047;

	/**	---发言管理请示会话标识字 */
	/** 上道请求 */
	public final static int CROOM2SP_SPEECHUP_REQ = 0x0107;
	/** 下道请求 */
	public final static int CROOM2SP_SPEECHDOWN_REQ = 0x0108;
	/** 发言列表更新请求 */
	public final static int CROOM2SP_SPEECHLIST_REQ = 0x0106;

	/** 	---用户列表请示会话标识字 */
	public final static int CROOM2SP_USERLIST_REQ = 0x0115;

	
	/** 发言状态通知 */
	public final static int CROOM2SP_NOTICE_FLAG_AUTPDOWN = 0x0120;
	public final static int CROOM2SP_NOTICE_FLAG_CANSPEAK = 0x0121;
	
	
	/** 异步流会话标识字 */
	/** 发送音频 */
	public final static int START_AUDIO_FLAG = 0x113;
	public final static int STOP_AUDIO_FLAG = 0x114;

	
	
	/** 异步流会话标识字 */
	/** 停止异步会话 */
	public final static int CP2SP_STREAM_STOP_FLAG = 0x110;
	/** 文字会话 */
	public final static int CP2SP_STREAM_TEXT = 0x109;
	/** AMR音频数据会话 */
	public final static int CP2SP_STREAM_AMR_FLAG = 0x111;
	/** 位置数据会话 */
	public final static int CP2SP_STREAM_LOCATION = 0x116;
	/** 文件解析 */
	public final static int FILE2SP_UPLOAD_REQ = 0x118;
	/** 图片数据会话 */
	public final static int CP2SP_STREAM_PIC_FLAG = 0x119;
	public final static int CP2SP_STREAM_MESSAGE = 0x219;
	public final static int CP2SP_STREAM_ATMESSAGE = 0x209;
	

	/**	-----语音编码AMR标识字 */
	/** 语音上麦后开始上传 */
	public final static int CROOM2SP_SPEECH_REQ_START = 0x0207;
 
	/** 语音发送结束 */
	public final static int CROOM2SP_SPEECH_REQ_STOP = 0x0208;
	
	/** 	----音乐操作 */
	/** 资源发送 */
	public final static int CROOM2SP_MUSICSEND_REQ= 0x230;
	/** 资源播放 */
	public final static int CROOM2SP_MUSICPLAY_REQ = 0x231;
	/** 资源停止 */
	public final static int CROOM2SP_MUSICSTOP_REQ = 0x232;
	/** 资源暂停 */
	public final static int CROOM2SP_MUSICPAUSE_REQ = 0x233;
	/** 资源退出 */
	public final static int CROOM2SP_MUSICQIUT_REQ = 0x235;
	/** 音乐进度 */
	public final static int CROOM2SP_MUSIC_PROGRESS_REQ = 0x234;
	
	
	/** 	----用户交互  [会话唯一ID]*/
	/** 加入广播 */
	public final static int CROOM2SP_CONF_FLAG = 0x0909;

	/**----------系统主机消息发出标识字 */
	public final static int CP2SP_MUSIC_MUSTPALY = 0x0228;
	public final static int CP2SP_MUSIC_SEND = 0x0220;
	public final static int CP2SP_MUSIC_PLAY = 0x0221;
	public final static int CP2SP_MUSIC_STOP = 0x0223;
	public final static int CP2SP_MUSIC_PAUSE = 0x0222;
	public final static int CP2SP_MUSIC_QUIT = 0x2290;
	public final static int CP2SP_MUSIC_SEEK = 0x0225;
	public final static int CP2SP_MUSIC_PROGRESS = 0x0226;
	public final static int CP2SP_MUSIC_SETCHANGE = 0x0227;
	public final static int CP2HOST_MUSIC_REQ = 0x0224;
	public final static int CP2SP_MUSIC_VOID = 0x0229;

	/** 电台会话标识 */
	/** 停止播放 */
	public final static int CROOM2SP_STATUS_RADIO_STOP = 0x0203;
	/** 启动电台 */
	public final static int CROOM2SP_STATUS_RADIO_PLAY = 0x0204;
	/**启动电台请求 */
	public final static int CROOM2SP_STATUS_RADIO_ACCEPT_PLAY = 0x0205;
	/**停止电台请求 */
	public final static int CROOM2SP_STATUS_RADIO_ACCEPT_STOP = 0x0206;
	
	/**上麦用户刷新 */
	public final static int CROOM2SP_SPEECH_EPISODE_START = 0x0209;
	/**下麦用户刷新刷新 */
	public final static int CROOM2SP_SPEECH_EPISODE_STOP =0x210;
	
	

	
	/** 	在满足消息特性后, 消息的处理原则如下: (MaxMsgId=65535)
	 *      1. 任何非功能类型的消息-普通消息, 执行消息累加 流水对流水
	 *      2. 功能类型的消息，MsgId消息标识字为0
	 */

	public final static int MAX_MSG_LIMIT = 240;
	
	public final static String INTNET_GROUPMESSAGE_CONTENT = "INTNET_GROUPMESSAGE_CONTENT";
	public final static String INTNET_GROUPMESSAGE_NO = "INTNET_GROUPMESSAGE_NO";
	
	
	private String gid;
	private String groupname;
	/** send datetime */
	private long talkTime;
	private int msgId;

	/**
	 * localID starts at -1 and changes only through setLocalID.
	 */
	private int localID = -1;
	/**
	 * isReceivedOK starts false and changes only through setReceivedOK.
	 */
	private boolean isReceivedOK = false;

	/**
	 * The given user id is recorded through the inherited setMyUserId, right after the ChatMessage
	 * constructor runs.
	 */
	public GroupMessage(String userId) {
		super();
		setMyUserId(userId);
	}

	/**
	 * Only messages of type s_type_gsp_message (238) are checked. Their content is parsed as a
	 * ChatRoomSysMessage, and the result of its filterMessage() is returned. If parsing yields
	 * null, the method returns false. Every other send type returns true without parsing.
	 */
	public boolean filterGspMessage() {
		if (getMsgSendType() == s_type_gsp_message) {
			ChatRoomSysMessage out = JsonParser.fromJson(getContent(), ChatRoomSysMessage.class);
			return out != null ? out.filterMessage() : false;
		}
		return true;
	}

	
	/**
	 * Wraps the target user id and the text in an AtMessage and returns it serialized to JSON by
	 * JsonParser. This is the form getAtMessage parses back.
	 */
	public static String toAtMessage(String to_userid, String content) {
		AtMessage atMessage = new AtMessage(to_userid, content);
		return JsonParser.toJson(atMessage);
	}
	
	/**
	 * Content is decoded only when the send type is s_type_at_text (20). For any other type the
	 * method returns null without reading the content, so callers must check for null.
	 */
	public AtMessage getAtMessage() {
		if (getMsgSendType() == s_type_at_text) {
			return JsonParser.fromJson(getContent(), AtMessage.class);
		}
		return null;
	}

	public String getGid() {
		return gid;
	}

	public String getGroupname() {
		return groupname;
	}

	public int getLocalID() {
		return localID;
	}

	public int getMsgId() {
		return msgId;
	}

	public long getTalkTime() {
		return talkTime;
	}

	/**
	 * **** 群里面的消息会触动调度服务器, 因此需要处理 消息状态,类型的转变
	 * @return
	 */
	public boolean isFunctionHandleMessage() {
		// The method returns true only when the send type equals one of the five music request
		// codes in function_type: 0x230, 0x231, 0x232, 0x233 or 0x235. For example, the progress
		// code 0x234 is not listed, so it returns false.
		boolean result = false;
		short sendType;
		for (int i = 0; i < function_type.length; i++) {
			sendType = function_type[i];
			if (getMsgSendType() == sendType) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 会议注册类型, 包括系统/状态/通知/功能信息都不需要收藏
	 * @return
	 */
	public boolean isFunctionMessage() {
		// The result is inverted: true only when the send type is absent from all_type. So
		// s_type_text (4) gives false, while s_type_music (21) or s_type_c2c (237) give true.
		boolean result = false;
		short sendType;
		for (int i = 0; i < all_type.length; i++) {
			sendType = all_type[i];
			if (getMsgSendType() == sendType) {
				result = true;
				break;
			}
		}
		return !result;
	}

	/**
	 * 普通用户消息, 包括个人消息(退出,加入)
	 * @return
	 */
	public boolean isMsgIdMessage() {
		// msgId_type is a subset of all_type. Any message for which this method returns true
		// therefore makes isFunctionMessage return false.
		boolean result = false;
		short sendType;
		for (int i = 0; i < msgId_type.length; i++) {
			sendType = msgId_type[i];
			if (getMsgSendType() == sendType) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 用户消息发送到服务器后，返回一个RCMD命令，用于确定消息消息是否被服务器接受......
	 * @return
	 */
	public boolean isReceivedOK() {
		return isReceivedOK;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setLocalID(int localID) {
		this.localID = localID;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setReceivedOK(boolean isReceivedOK) {
		this.isReceivedOK = isReceivedOK;
	}

	public void setTalkTime(long talkTime) {
		this.talkTime = talkTime;
	}

	/**
	 * ** s_type_music(21): 暂不做
	 * ** s_type_vedio(17), s_type_amr(18),s_type_loc(19): 通过URL获取到本地文件, 通过播放器放出
	 * ** s_type_pic(5),: 通过URL获取到图片(缩略图)
	 */

	public static final short s_type_amr = 18;
	public static final short s_type_pic = 5;
	public static final short s_type_loc = 19;
	public static final short s_type_vedio = 17;
	public static final short s_type_music = 21;
	public static final short s_type_text = 4;
	/*** 特殊的点对点的消息 ****/
	public static final short s_type_c2c = 237;//特殊消息，来自点对点接口
	public static final short s_type_at_text = 20;
	public static final short s_type_gsp_message = 238;
	public static final short s_type_system_message = 239;
	public static final short s_type_member_jion = 32;
	public static final short s_type_sys_toast = 48;

	/**
	 * 收到此类消息直接提示用户, 并且不对消息做入库操作
	 */
	public static final short[] all_type = {
			s_type_text,
			s_type_vedio, s_type_amr, s_type_loc, s_type_pic,
			s_type_at_text,
			s_type_gsp_message, s_type_system_message, s_type_member_jion, s_type_sys_toast };

	/**
	 * 此类消息会收入消息数据库
	 */
	public static final short[] msgId_type = { s_type_text, s_type_loc, s_type_pic, s_type_at_text };

	/**
	 * 此类消息需要通知调度中心
	 */
	public static final short[] function_type = { CROOM2SP_MUSICSEND_REQ, CROOM2SP_MUSICPLAY_REQ, CROOM2SP_MUSICSTOP_REQ, CROOM2SP_MUSICPAUSE_REQ,
			CROOM2SP_MUSICQIUT_REQ };

	/**
	 * Serializable pair of the addressed user id and the message text. Its only constructor takes
	 * both values, and neither field has a setter.
	 */
	public static class AtMessage implements Serializable {

		private static final long serialVersionUID = 1222L;
		private String toUserId;
		private String content;

		public AtMessage(String to_userid, String content) {
			super();
			this.toUserId = to_userid;
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public String getToUserId() {
			return toUserId;
		}
	}

}
