/*
 * Reports the client's version code, version name and device as a plain Smack IQ whose child
 * element sits in the version:iq:type namespace; it builds its own XML instead of using the
 * Pangker base.
 */
package com.selsator.pangker.chat.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * 
 * 版本IQ
 * 
 */
public final class VersionIQ extends IQ {

	private int versionCode;
	private String versionName;
	private String device;

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	@Override
	public String getChildElementXML() {
		final StringBuilder body = new StringBuilder();
		body.append("<pangker xmlns=\"version:iq:type\">");

		// Fields are written in a fixed order; a name or device that was never set is appended as
		// the text null.
		final StringBuilder sb = new StringBuilder();
		sb.append("<versioncode>").append(versionCode).append("</versioncode>");
		sb.append("<versionname>").append(versionName).append("</versionname>");
		sb.append("<device>").append(device).append("</device>");

		body.append(sb.toString()).append("</pangker>");
		return body.toString();
	}

}
