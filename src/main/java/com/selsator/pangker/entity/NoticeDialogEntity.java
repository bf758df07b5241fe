/*
 * Serializable holder for the three strings a notice dialog shows: the dialog title, the notice
 * title and the notice content. All are set and read through plain accessors with no processing.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/***
 * 公告对话框实体
 *
 */
public class NoticeDialogEntity implements Serializable{

	
	private String mDialogTitle;//对话框顶部标题
	private String mNoticeTitle;//公告标题
	private String mNoticeContent;//公告内容
	
	public String getmDialogTitle() {
		return mDialogTitle;
	}
	public String getmNoticeContent() {
		return mNoticeContent;
	}
	public String getmNoticeTitle() {
		return mNoticeTitle;
	}
	public void setmDialogTitle(String mDialogTitle) {
		this.mDialogTitle = mDialogTitle;
	}
	public void setmNoticeContent(String mNoticeContent) {
		this.mNoticeContent = mNoticeContent;
	}
	public void setmNoticeTitle(String mNoticeTitle) {
		this.mNoticeTitle = mNoticeTitle;
	}
	
	
}
