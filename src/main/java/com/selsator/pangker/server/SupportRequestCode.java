/*
 * Status values that tasks hand to callbacks in place of a reply; the tasks here produce canceled,
 * no_network and error.
 */
package com.selsator.pangker.server;

/**
 * 服务器请求结果码
 *
 */
public enum SupportRequestCode {
	canceled, logout,

	no_network,
	/**
	 * 成功
	 */
	sucess,
	/**
	 * 错误
	 */
	error
}
