/*
 * Pairs a speaker operation code with the user it applies to, the same two values
 * SP2CRoom_SpeechListStatus_Notify carries as SpeakerOp and SpeakerInfo.
 */
package com.selsator.pangker.group;

public class P2PUserInfoCase {
	private short speakerOp;//1 需要加入麦序列表，0，需要从麦序列表删除此人,2,麦上的人位置改变
	private P2PUserInfo info;
	
	public P2PUserInfoCase(short speakerOp, P2PUserInfo info) {
		super();
		this.speakerOp = speakerOp;
		this.info = info;
	}

	public P2PUserInfo getInfo() {
		return info;
	}



	public short getSpeakerOp() {
		return speakerOp;
	}


	public void setInfo(P2PUserInfo info) {
		this.info = info;
	}



	public void setSpeakerOp(short speakerOp) {
		this.speakerOp = speakerOp;
	}
	
	
}
