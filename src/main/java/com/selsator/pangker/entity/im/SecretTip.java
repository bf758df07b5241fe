/*
 * Extends the base tip with the context of a temporary chat: the circle it belongs to, whether the
 * sender is anonymous and under which anonymous id, a related resource, the message text and a
 * background setting.
 */
package com.selsator.pangker.entity.im;

/**
 * 临时会话
 */
public class SecretTip extends MessageTip{
	
	/**
	 * Values for isAnonymous; because that field is an int whose default is 0, a tip whose flag
	 * was never set counts as IS_ANONYMOUS_NO.
	 */
	public static final int IS_ANONYMOUS_YES = 1;//是匿名
	
	public static final int IS_ANONYMOUS_NO = 0;//非匿名
	
	/**
	 * 圈子id
	 */
	private long worldId;
	
	/**
	 * 我的匿名id
	 */
	private int anonymousID;
	
	/**
	 * 是否匿名
	 */
	private int isAnonymous;
	
	/**
	 * 圈子名称
	 */
	private String worldName;
	
    /**
     * 资源id
     */
	private long resId;
	
	/**
	 * 资源名称
	 */
	private String resName;
	
	/**
	 * 消息内容
	 */
	private String content;
	
	/**
	 * 背景类型
	 */
	private int bgType;
	
	/**
	 * 背景图片地址
	 */
	private String bgSource;

	public int getAnonymousID() {
		return anonymousID;
	}

	public String getBgSource() {
		return bgSource;
	}

	public int getBgType() {
		return bgType;
	}

	public String getContent() {
		return content;
	}

	public int getIsAnonymous() {
		return isAnonymous;
	}

	public long getResId() {
		return resId;
	}

	public String getResName() {
		return resName;
	}

	public long getWorldId() {
		return worldId;
	}

	public String getWorldName() {
		return worldName;
	}

	public void setAnonymousID(int anonymousID) {
		this.anonymousID = anonymousID;
	}

	public void setBgSource(String bgSource) {
		this.bgSource = bgSource;
	}

	public void setBgType(int bgType) {
		this.bgType = bgType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Accepts any int and does not limit it to IS_ANONYMOUS_YES or IS_ANONYMOUS_NO, so readers
	 * compare against those constants themselves.
	 */
	public void setIsAnonymous(int isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setWorldId(long worldId) {
		this.worldId = worldId;
	}

	public void setWorldName(String worldName) {
		this.worldName = worldName;
	}
	
}
