/*
 * Builds the body of a Pangker IQ that carries its type and a raw data string, each in its own
 * element.
 */
package com.selsator.pangker.chat.iq;

/**
 * 
 * 服务器返回数据的IQ
 * 
 */
public final class DataIQ extends PangkerIQ {

	@Override
	public String buildBody() {
		StringBuilder builder = new StringBuilder();
		builder.append("<iqtype>").append(this.getIqType()).append("</iqtype>");
		builder.append("<data>").append(this.getData()).append("</data>");
		return builder.toString();
	}

}
