/*
 * Declares the native bridge to three libraries, which load when the class initializes. Most get
 * methods take one message object and return a byte array. The size and field accessors read or
 * change values in raw byte arrays. ConvertPackage and getNP2TS_Seeds take a P2PInterface whose
 * methods each accept one message class. The TYPE_ constants are int codes named after the
 * incoming messages.
 */
package com.selsator.pangker.group;

public class P2PFarther {
	/**
	 * ConvertPackage returns nothing, so any result can only come out through the poi callbacks or
	 * the userinfo object.
	 */
	public native void ConvertPackage(byte[] SRC, P2PInterface poi,
			Object userinfo);

	public native byte[] getC2C_Stream(CP2SP_Stream in, byte[] data);

	public native byte[] getCP2SP_Stream(CP2SP_Stream in, byte[] data);

	public native byte[] getCP2SP_Stream_Stop(CP2SP_Stream_Stop cp2sp_stream_stop);

	public native byte[] getCRoom2SP_Conf_Report(CRoom2SP_Conf_Report in);

	public native byte[] getCRoom2SP_LoginOut_Req(CRoom2SP_LoginOut_Req in);

	public native byte[] getCRoom2SP_SpeechList_Req(CRoom2SP_SpeechList_Req in);

	public native byte[] getCRoom2SP_Speech_Req(CRoom2SP_Speech_Req in);

	public native byte[] getCRoom2SP_Status_Report(CRoom2SP_Status_Report in);

	public native byte[] getCRoom2SP_UserList_Req(CRoom2SP_UserList_Req in);

	public native byte[] getClient2SP_NotRead_Req(Client2SP_NotRead_Req in);

	public native byte[] getCmanager2SP_Hello(Cmanager2SP_Hello in);

	public native byte[] getCmanager2SP_Hello_Resp(SP2Client_Hello_ACK in);

	public native byte[] getCmanager2SP_Login_Req(Cmanager2SP_Login_Req in);

	public native byte[] getFile2SP_Upload_Req(File2SP_Upload_Req in);

	public native byte[] getSP2Cmanager_Login_Resp(SP2Cmanager_Login_Resp in);

	public native byte[] getFilePacketInfo(FilePacketInfo filePacketInfo);

	/**
	 * This overload takes an extra short key; RKEY and WKEY are the two shorts declared in this
	 * class.
	 */
	public native byte[] getFilePacketInfo(FilePacketInfo filePacketInfo, short key);

	public native int getUserInfos_Size(int socketlen);

	public native int getMsgHead_Size();

	public native P2PUserInfo[] getstUsersInfo(byte[] bytes, int itemsize);

	public native int byteToInt(byte[] b);

	public native ChatRecordInfo[] getChatRecordInfo(byte[] bytes,
			int pagenumrecord);

	public native int getCompressFlag(byte[] data);

	public native int getResp_Size(int SocketLen);

	public native int getNoReadMsgSize(int pagenum);

	/**
	 * getMsg_Length and getMsg_Type return shorts while the TYPE_ constants are ints, so a
	 * comparison widens the short first; every TYPE_ value fits in a short.
	 */
	public native short getMsg_Length(byte[] data);

	public native short getMsg_Type(byte[] data);

	public native byte[] setMsg_No(byte[] data, short msgno);

	public native byte[] setMsg_Length(byte[] data, short length);

	public static final int TYPE_SP2CMANAGER_LOGIN_RESP = 1298;
	
	

	public static final int TYPE_SP2CLIENT_HELLO_ACK = 1322;

	public static final int TYPE_SP2CLIENT_NOTREAD_RESP = 1324;
	
	public static final int TYPE_SP2FILE_UPLOAD_RESP = 1326;
	
	public static final int TYPE_SP2CLIENT_CONF_RESP = 1330;
	
	public static final int TYPE_SP2CROOM_USERLIST = 1320;

	public static final int TYPE_SP2CROOM_SPEECHLISTSTATUS_NOTIFY = 1341;
	
	public static final int TYPE_SP2CROOM_SPEECH_NOTIFY = 1321;

	public static final int TYPE_SP2MROOM_STATUS_RESP = 1308;

	public static final int TYPE_SP2CROOM_SPEECH_RESP = 1306;
	
	public static final int TYPE_SP2MROOM_STATUS_NOTIFY = 1339;
	
	public static final int TYPE_SP2NEXTHOP_STREAM = 1307;
	
	public static final int TYPE_SP2CROOM_SPEECK_LIST_RESP = 1310;

	/**
	 * RKEY and WKEY are instance fields, not static, so code can only reach them through a
	 * P2PFarther object.
	 */
	public final short RKEY = 8194;

	public final short WKEY = 4097;

	public native int getNP2TS_Seeds(String ClientCompressVersion,
			short ClientCompressFlag, NP2TSSeedsReq np2tsSeedsReq,
			P2PInterface poi, TS2NP_Seed_Resp seedResp);

	public native FilePacketInfo fomatFilePacketInfo(byte[] data);

	// Loads the native libraries when the class is initialized.
	static {
		// If one of these libraries is missing, System.loadLibrary throws UnsatisfiedLinkError and
		// class initialization fails, and later uses of the class throw NoClassDefFoundError.
		System.loadLibrary("ctp");
		System.loadLibrary("tup");
		System.loadLibrary("PangkerJNI");

	}

}
