/*
 * Callback type handed to P2PFarther.ConvertPackage and getNP2TS_Seeds, with one method per
 * incoming message class. Some methods also get a CRecvData, and connDown takes no arguments.
 */
package com.selsator.pangker.group;

import com.selsator.pangker.socket.CRecvData;

/**
 * 按类型分发各型协议数据对象回调函数（协议数据封装类）
 * 
 * 
 */
public interface P2PInterface {

	/**
	 * This method takes Cmanager2SP_Hello, the same type P2PFarther.getCmanager2SP_Hello takes.
	 */
	void setClient2SP_Hello(Cmanager2SP_Hello cmanager2sp_hello);

	void setSP2Client_Hello_ACK(SP2Client_Hello_ACK sp2client_hello_ack);

	/**
	 * Only the stream, unread, user list, speech list and room status notify callbacks also
	 * receive a CRecvData.
	 */
	void setSP2NextHop_Stream(SP2NextHop_Stream sp2nexthop_stream,
			CRecvData crdata);

	void setSP2Client_NotRead_Resp(
			SP2Client_NotRead_Resp sp2client_notread_resp, CRecvData crdata);

	void setSP2Croom_UserList_Resp(
			SP2Croom_UserList_Resp sp2croom_userlist_resp, CRecvData crdata);

	void setSP2CRoom_SpeechList_Rsep(
			SP2CRoom_SpeechList_Rsep sp2croom_speechList_rsep, CRecvData crdata);

	void setSP2CRoom_SpeechListStatus_Notify(
			SP2CRoom_SpeechListStatus_Notify sp2croom_speechListStatus_notify);

	void setSP2CRoom_Speech_Notify(SP2CRoom_Speech_Notify notify);

	void setSP2CRoom_Speech_Resp(SP2CRoom_Speech_Resp resp);

	void setSP2CRoom_Status_Resp(SP2CRoom_Status_Resp resp);

	void setSP2CRoom_Status_Notify(SP2CRoom_Status_Notify notify,
			CRecvData crdata);

	void setSP2CRoom_Conf_Resp(SP2CRoom_Conf_Resp resp);
	
	void setTS2NP_Seed_Resp(TS2NP_Seed_Resp resp);
	
	
	void setSP2File_Upload_Resp(SP2File_Upload_Resp resp);
	
	
	void setSP2Cmanager_Login_Resp(SP2Cmanager_Login_Resp resp);
	
	/**
	 * connDown is the only callback with no parameter.
	 */
	void connDown();

}
