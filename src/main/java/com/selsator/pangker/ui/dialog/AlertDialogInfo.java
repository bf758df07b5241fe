/*
 * An immutable holder, filled once through the constructor and read through getters. Being
 * Serializable, it can be carried in an Intent or Bundle.
 */
package com.selsator.pangker.ui.dialog;

import java.io.Serializable;

/**
 * What a SystemAlterDialog shows: its type, title, sub-title, content and whether it offers a
 * cancel button.
 */
public final class AlertDialogInfo implements Serializable {

	/**
	 * A fixed serialization id, so serialized copies match while the field set stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private final String type;
	private final String title;
	private final String subTitle;
	private final String content;
	private final boolean needCancel;

	public AlertDialogInfo(String type, String title, String subTitle, String content, boolean needCancel) {
		this.type = type;
		this.title = title;
		this.subTitle = subTitle;
		this.content = content;
		this.needCancel = needCancel;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getContent() {
		return content;
	}

	public boolean isNeedCancel() {
		return needCancel;
	}
}
