package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * IP 与 DNS 域名的对应
 */
public class Ip2Dns implements Serializable {
	/** ip **/
	private String ip;
	
	/** dns **/
	private String dns;

	public String getDns() {
		return dns;
	}

	public String getIp() {
		return ip;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
