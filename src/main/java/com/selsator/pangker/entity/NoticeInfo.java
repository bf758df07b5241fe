/*
 * Holds one notice record: who it belongs to, which user acted, what kind of action happened and
 * when, plus a database row id, and it can be serialized as a whole. The int type field carries
 * one of the NOTICE_* codes declared here. All of these codes have distinct values, so a single
 * equality test identifies a code. The two classification methods compare type against small
 * per-instance code arrays. One array marks notices that stay in the conversation after handling;
 * the other marks system notices that are kept only in the database and not shown. Every other
 * member is a plain getter or setter with no checks.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * 消息提示类信息存储类
 * 
 * 
 */
public class NoticeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Action codes for the type field, grouped by value: friend, follow and fans 10 to 18, calls
	 * and tracing relatives 21 to 24, DRIFTUSER 31 to 36, TRACE 41 to 43, NET_ADDRESS 51 to 60,
	 * and the rest 70 to 72. A new code must not reuse an existing value, or the array checks
	 * below would match it as well.
	 */
	public static final int NOTICE_ATTENT_ADD = 18;// 关注设置
	public static final int NOTICE_ATTENT_DEL = 14;// 取消关注
	public static final int NOTICE_CONTACTS_REGISTER = 17;// 通讯录好友注册
	/**
	 * The DRIFTUSER codes, ordered by value, are request 31, response 32, location changed 33,
	 * success 34, terminate 35 and stop 36.
	 */
	public static final int NOTICE_DRIFTUSER_LOCATION_CHANGED = 33;
	public static final int NOTICE_DRIFTUSER_REQUEST = 31;
	public static final int NOTICE_DRIFTUSER_RESPONSE = 32;
	public static final int NOTICE_DRIFTUSER_STOP = 36;
	public static final int NOTICE_DRIFTUSER_SUCCESS = 34;
	public static final int NOTICE_DRIFTUSER_TERMINATE = 35;
	public static final int NOTICE_FANS_ADD = 15;// 增加粉丝
	public static final int NOTICE_FANS_DEL = 16;// 去掉粉丝
	public static final int NOTICE_FRIEND_ADD = 10;// 好友申请
	public static final int NOTICE_FRIEND_ADDED = 12;// 添加好友回复
	public static final int NOTICE_FRIEND_DEL = 11;// 删除好友申请
	public static final int NOTICE_FRIEND_DELED = 13;// 删除好友
	public static final int NOTICE_NET_ADDRESS_APPLY_AGRESS = 55;// 人脉地盘申请被批准
	public static final int NOTICE_NET_ADDRESS_APPLY_DEAGRESS = 60;// 人脉地盘申请被拒绝
	public static final int NOTICE_NET_ADDRESS_APPLY_EXIT = 54;// 人脉地盘申请退出
	public static final int NOTICE_NET_ADDRESS_DELETED = 53;// 人脉地盘删除
	public static final int NOTICE_NET_ADDRESS_EXIT_AGREE = 58;// 人脉地盘退出申请同意
	public static final int NOTICE_NET_ADDRESS_EXIT_DEAGREE = 59;// 人脉地盘退出申请被拒绝
	public static final int NOTICE_NET_ADDRESS_INVITE_AGRESS = 57;// 人脉地盘邀请接受
	public static final int NOTICE_NET_ADDRESS_INVITE_REFUSE = 56;// 人脉地盘邀请拒绝
	public static final int NOTICE_NET_ADDRESS_INVITE_RESPONSE = 52;// 人脉地盘邀请加入
	public static final int NOTICE_NET_ADDRESS_RESPONSE = 51;// 提交人脉地盘申请
	public static final int NOTICE_PHONE_UNBIND = 72;//手机解除绑定
	public static final int NOTICE_RES_RECOMMEND = 70;// 请求推荐资源通知
	public static final int NOTICE_SECRET_INVITE_REQUEST = 71;//私密资源邀请
	public static final int NOTICE_STACK_REQUEST = 21;// 请求排队
	public static final int NOTICE_STACK_START = 22;// 开始通话
	public static final int NOTICE_STACK_STOP = 23;// 停止通话
	public static final int NOTICE_TRACERELATIVE = 24;// 追踪亲友
	public static final int NOTICE_TRACE_CALL_ADMIN = 43;// 群视频变更管理员
	public static final int NOTICE_TRACE_REQUEST = 41;// 请求Trace
	public static final int NOTICE_TRACE_RESPONSE = 42;// 响应Trace
	/**
	 * Zero until a caller sets it.
	 */
	private long id;// 数据表ID
	/*
	 * 1动态 2资源 9粉丝，10关注,11群视频 普通消息=0. StatusNormal = 0;// 普通消息 StatusSlience
	 * = 1;// 免打扰 StatusDisable = 2;// 禁用消息
	 */
	private int msgType;
	private String notice;
	private String opeUserid;
	private String opeUsername;
	private String remark;
	/**
	 * Held as an int even though its comment speaks of true; nothing in this class interprets the
	 * value.
	 */
	private int status;// 消息提醒状态 true 打开
	private String time;// 执行时间
	private int type;// 动作类型
	private String userId;// 消息属于谁
	/**
	 * Each instance holds its own copy of these arrays. Adding a code to ISTLAK changes what
	 * isTotalk reports for every notice of that type.
	 */
	final int[] ISTLAK = { NOTICE_TRACE_REQUEST, NOTICE_FRIEND_ADD, NOTICE_TRACE_CALL_ADMIN, NOTICE_SECRET_INVITE_REQUEST };//处理完留在会话标记
	final int[] SYSTYPE = { NOTICE_PHONE_UNBIND };//系统类型的消息，这种消息只保存在db 不显示在通知
	
	public long getId() {
		return id;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getNotice() {
		return notice;
	}

	public String getOpeUserid() {
		return opeUserid;
	}

	public String getOpeUsername() {
		return opeUsername;
	}

	public String getRemark() {
		return remark;
	}

	public int getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public boolean isSysType() {
		// Linear scan that stops at the first match. With only NOTICE_PHONE_UNBIND in the array, a
		// type of 72 returns true and a type of 10 returns false.
		boolean hasF = false;
		for (int t : SYSTYPE) {
			if (type == t) {
				hasF = true;
				break;
			}
		}
		return hasF;
	}
	
	/**
	 * 是否在执行后留在对话框
	 * @return
	 */
	public boolean isTotalk() {
		// Same scan over ISTLAK: a type of 41, 10, 43 or 71 returns true, while 12, for example,
		// returns false. A notice whose type was never set keeps 0 and returns false from both
		// checks.
		boolean hasF = false;
		for (int t : ISTLAK) {
			if (type == t) {
				hasF = true;
				break;
			}
		}
		return hasF;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setOpeUserid(String opeUserid) {
		this.opeUserid = opeUserid;
	}

	public void setOpeUsername(String opeUsername) {
		this.opeUsername = opeUsername;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
