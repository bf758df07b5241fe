/*
 * Holds the fields shared by Pangker IQs and builds their Smack child element: getChildElementXML
 * wraps whatever a subclass's buildBody returns in a pangker element in the pangker:iq:type
 * namespace. Each subclass chooses which shared fields go into its body, so setting a field does
 * not by itself put it on the wire.
 */
package com.selsator.pangker.chat.iq;

import org.jivesoftware.smack.packet.IQ;

public abstract class PangkerIQ extends IQ {

	protected String authenticator;
	protected IQType iqType;
	protected String systime;
	protected String data;

	public final void setIqType(IQType iqType) {
		this.iqType = iqType;
	}

	public final void setSystime(String systime) {
		this.systime = systime;
	}

	public final String getSystime() {
		return systime;
	}

	public final IQType getIqType() {
		return iqType;
	}

	public final void setData(String data) {
		this.data = data;
	}

	public final String getData() {
		return data;
	}

	public final String getAuthenticator() {
		return authenticator;
	}

	public final void setAuthenticator(String authenticator) {
		this.authenticator = authenticator;
	}

	public String getElementName() {
		return "pangker";
	}

	public String getNamespace() {
		return "pangker:iq:type";
	}

	public abstract String buildBody();

	/**
	 * getElementName and getNamespace are called here instead of being inlined, so an override in
	 * a subclass changes both the opening and the closing tag.
	 */
	@Override
	public String getChildElementXML() {
		final StringBuilder body = new StringBuilder();
		body.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">").append(buildBody()).append("</").append(getElementName()).append(">");
		return body.toString();
	}

}
