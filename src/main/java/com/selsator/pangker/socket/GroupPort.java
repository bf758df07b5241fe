/*
 * Holds the P2P server address and its UDP and session ports for a group connection, filled in
 * through setters and read back by getters. isAvailable accepts the record only when
 * CommonUtil.isBlank does not flag the address and neither port is zero.
 */
package com.selsator.pangker.socket;

import com.selsator.pangker.util.CommonUtil;

/**
 * GroupPort
 * 
 * 群组登陆返回信息
 */
public class GroupPort {

	/*
	 * group 群
	 */
	private String P2P_SERVER = null;
	/*
	 * p2p 群组端口 udp
	 */
	private int P2PSERVER_TUP_PORT = 0;
	/*
	 * p2p 群组会话端口
	 */
	private int P2PSERVER_SESSION_PORT = 0;

	public GroupPort() {
		super();
	}

	public int getP2PSERVER_SESSION_PORT() {
		return P2PSERVER_SESSION_PORT;
	}

	/**
	 * 
	 * @Title: getP2PSERVER_TUP_PORT
	 * @Description: 返回通信用UDP端口
	 * @return int
	 */
	public int getP2PSERVER_TUP_PORT() {
		return P2PSERVER_TUP_PORT;
	}

	/**
	 * 
	 * @Title: getP2P_SERVER
	 * @Description: 返回群组P2P服务器地址
	 * @return String
	 */
	public String getP2P_SERVER() {
		return P2P_SERVER;
	}

	/**
	 * 检测是否可用
	 */
	public boolean isAvailable() {
		// Both ports default to 0, so a record where either port was never set, or was set to 0,
		// reports false; for example, an address with UDP 5000 and session 0 gives false.
		if (CommonUtil.isBlank(P2P_SERVER) || P2PSERVER_TUP_PORT == 0
				|| P2PSERVER_SESSION_PORT == 0) {
			return false;
		}
		return true;
	}

	public void setP2PSERVER_SESSION_PORT(int p2pserver_session_port) {
		P2PSERVER_SESSION_PORT = p2pserver_session_port;
	}

	public void setP2PSERVER_TUP_PORT(int p2pserver_tup_port) {
		P2PSERVER_TUP_PORT = p2pserver_tup_port;
	}

	public void setP2P_SERVER(String p2p_server) {
		P2P_SERVER = p2p_server;
	}

	@Override
	public String toString() {
		return "GroupPort [P2P_SERVER=" + P2P_SERVER
				+ ", P2PSERVER_TUP_PORT=" + P2PSERVER_TUP_PORT
				+ ", P2PSERVER_SESSION_PORT=" + P2PSERVER_SESSION_PORT + "]";
	}

}
