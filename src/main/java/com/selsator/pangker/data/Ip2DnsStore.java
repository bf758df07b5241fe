/*
 * Keeps a list of Ip2Dns entries on the device, read as a whole and written back as a batch.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.Ip2Dns;

import java.util.List;

public interface Ip2DnsStore {

	/**
	 * 获取手机上次访问的服务器列表
	 */
	public List<Ip2Dns> getIp2DnsList();
	
	/**
	 * 添加或更新服务器列表
	 * @param listIpDnses
	 */
	public void setIp2DnsList(List<Ip2Dns> listIpDnses);
}
