/*
 * Result that adds one P2pServerconfig, held in sp, to the BaseResult status fields.
 */
package com.selsator.pangker.server.response;

public class Client2UMCResult extends BaseResult{

	private P2pServerconfig sp;

	public P2pServerconfig getSp() {
		return sp;
	}

	public void setSp(P2pServerconfig sp) {
		this.sp = sp;
	}


	
}
