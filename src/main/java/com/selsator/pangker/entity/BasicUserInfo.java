/*
 * Holds a user id and nickname, and derives a shortened display name whose length is measured in
 * GBK terms through CommonUtil.getGbkLength. getGspSpeakName returns the nickname unchanged when
 * that length is at most 28. Otherwise it calls getLimtName, which rebuilds the name piece by
 * piece and keeps [e]...[/e] segments whole. When that result is blank, a plain prefix is used
 * instead.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class BasicUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String userId;
	// 昵称
	protected String userName;
	// 含表情正则
	private static final String REGEX_STR = "\\[e\\](.*?)\\[/e\\]";
	// 长度控制
	private final int GSPNICKNAMELIMIT = 28;

	public BasicUserInfo() {
		super();
	}

	public BasicUserInfo(String userId, String userName) {
		super();
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * 
	 * (含表情字样处理) 函数 getLimtName 说明
	 * 
	 * @param userName
	 * @return String
	 * @throws UnsupportedEncodingException
	 */
	private String getLimtName(String userName) throws UnsupportedEncodingException {
		// The loop copies the name forward. When the 13-character window at i matches the
		// [e]...[/e] pattern it takes those 13 characters at once, so such a segment is never
		// split; otherwise it takes one character. The length of the text copied so far is checked
		// before each append. Copying stops once that length exceeds 28, or exceeds 15 when a
		// 13-character segment is next.
		if (CommonUtil.getGbkLength(userName) > GSPNICKNAMELIMIT) {
			StringBuffer stringBuffer = new StringBuffer();
			Pattern pattern = Pattern.compile(REGEX_STR, Pattern.CASE_INSENSITIVE);
			int step = 0;
			for (int i = 0; i < userName.length() - 13; i += step) {
				if (pattern.matcher(userName.substring(i, i + 13)).find()) {
					step = 13;
				} else {
					step = 1;
				}
				/* 超过长度验证，并且增加字节最后也满足长度 */
				int strLength = CommonUtil.getGbkLength(stringBuffer.toString());
				if (strLength > GSPNICKNAMELIMIT || (step == 13 && strLength > 15)) {
					break;
				}
				stringBuffer.append(userName.substring(i, i + step));
			}
			userName = stringBuffer.toString();
		}
		return userName;
	}

	/**
	 * 
	 * (含表情字样处理) 函数 getGspSpeakName 说明 ：用户名称大于GSPNICKNAMELIMIT时截断用户名
	 * 
	 * @return String
	 */
	public String getGspSpeakName() {
		String newUserName = "";
		try {
			if (CommonUtil.getGbkLength(userName) <= GSPNICKNAMELIMIT)
				newUserName = userName;
			else {
				newUserName = getLimtName(userName);
				// If the rebuilt name is blank, it falls back to the first 28 chars; this counts
				// characters, not GBK length.
				if (CommonUtil.isBlank(newUserName))
					newUserName = userName.substring(0, GSPNICKNAMELIMIT);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			newUserName = userName;
		}
		return newUserName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
