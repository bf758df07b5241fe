/*
 * Serializable notification record covering id, content, theme, sender, type, time, unread count
 * and resource type. Type codes select the ticker title, and two static arrays group some type
 * codes. getTheme turns a blank theme into an empty string.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

public class MsgInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/*** 消息类型--申请信息 */
	public static final int MSG_APPLY = 0;
	/** 消息类型--一般通知 **/
	public static final int MSG_NOTICE = 0;
	/** 消息类型--好友之间私聊 */
	public static final int MSG_PERSONAL_CHAT = 1;
	/** 消息类型--群聊 */
	public static final int MSG_GROUP_CHAT = 2;
	/** 消息类型--邀请 */
	public static final int MSG_INVITION = 0;
	/** 消息类型--推荐 */
	public static final int MSG_RECOMMEND = 3;
	/** 消息类型--tip */
	public final static int MSG_TIP = 4;
	/** 消息类型--系统消息--登陆冲突 */
	public final static int MSG_SYSTEM_LOGIN_CONFLICT = 5;
	
	
	
	/**
	 * NOT_VOICE_PROMPTS_MESSAGE holds the tip and group-chat codes (4 and 2).
	 * NOT_NOTIFICATION_PROMPTS_MESSAGE holds only the tip code. No method here reads either array.
	 */
	public static int[] NOT_VOICE_PROMPTS_MESSAGE={MsgInfo.MSG_TIP,MsgInfo.MSG_GROUP_CHAT};
	public static int[] NOT_NOTIFICATION_PROMPTS_MESSAGE={MsgInfo.MSG_TIP};
	
	
	//通知ID,加上type拼成消息
	private long msgId;
	//消息内容
	private String content;
	//主题
	private String theme;
	//用户信息
	private String userId;
	//来源信息
	private String fromId;
	//消息类型--内部定义
	private int type;
	private String time;
	//数量
	private int uncount;
	//资源消息类型
	private int resType;
	
	/**
	 * 获取消息信息
	 * @return
	 */
	public String getContent() {
		return content;
	}
	
	public String getFromId() {
		return fromId;
	}
	
	public long getMsgId() {
		return msgId;
	}
	
	public int getResType() {
		return resType;
	}
	
	public String getTheme() {
		// The method returns "" whenever CommonUtil.isBlank reports the theme blank, so callers
		// never get a blank theme back. The raw value is still stored and still appears in
		// toString.
		return CommonUtil.isBlank(theme)?"":theme;
	}
	
	/**
	 * Only MSG_SYSTEM_LOGIN_CONFLICT (5) gets the security-notice title. Every other type,
	 * including unknown ones, gets the general message-notification title.
	 */
	public String getTickerTitle(){
		String tickerText;
		switch (getType()) {
		case MSG_SYSTEM_LOGIN_CONFLICT:
			tickerText="安全提示";
			break;
		default:
			tickerText="消息通知";
			break;
		}
		return tickerText;
	}
	
	public String getTime() {
		return time;
	}
	
	public int getType() {
		return type;
	}
	
	public int getUncount() {
		return uncount;
	}
	public String getUserId() {
		return userId;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	
	public void setResType(int resType) {
		this.resType = resType;
	}
	
	public void setTheme(String theme) {
		this.theme = theme;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUncount(int uncount) {
		this.uncount = uncount;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "MsgInfo [msgId=" + msgId + ", content=" + content+ ", theme=" + theme + ", userId=" + userId + ", fromId=" + fromId+ ", type=" + type
				+ ", time=" + time + ", uncount=" + uncount + ", resType=" + resType+ "]";
	}
}
