/*
 * Replaces P2PFarther's native packet code under Robolectric with RoomCodec. Each get builder
 * packs its input object under a RoomCodec message constant. ConvertPackage hands received bytes
 * to RoomCodec.dispatch together with the P2PInterface. The header helpers read or rewrite fields
 * at RoomCodec's offsets, while seed requests go over SockLayer. Compression is always reported as
 * off.
 */
package stub.room;

import com.selsator.pangker.group.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native libraries behind group/P2PFarther (ctp, tup, PangkerJNI), which are not
 * here: under Robolectric (the app's host) its native methods run RoomCodec's packet work.
 */
@Implements(P2PFarther.class)
public class ShadowP2PFarther {

	@Implementation
	protected static void __staticInitializer__() {
		// the native libraries are not loaded: RoomCodec does their work
	}

	@Implementation
	protected void ConvertPackage(byte[] src, P2PInterface poi, Object userinfo) {
		// userinfo is not forwarded; only the bytes and the callback reach the codec.
		RoomCodec.dispatch(src, poi);
	}

	@Implementation
	protected byte[] getC2C_Stream(CP2SP_Stream in, byte[] data) {
		// The data argument is ignored here and in getCP2SP_Stream; only the fields of in are
		// packed. The two calls differ only in the message constant.
		return RoomCodec.pack(RoomCodec.C2C_STREAM, in);
	}

	@Implementation
	protected byte[] getCP2SP_Stream(CP2SP_Stream in, byte[] data) {
		return RoomCodec.pack(RoomCodec.STREAM, in);
	}

	@Implementation
	protected byte[] getCP2SP_Stream_Stop(CP2SP_Stream_Stop in) {
		return RoomCodec.pack(RoomCodec.STREAM_STOP, in);
	}

	@Implementation
	protected byte[] getCRoom2SP_Conf_Report(CRoom2SP_Conf_Report in) {
		return RoomCodec.pack(RoomCodec.CONF_REPORT, in);
	}

	@Implementation
	protected byte[] getCRoom2SP_LoginOut_Req(CRoom2SP_LoginOut_Req in) {
		return RoomCodec.pack(RoomCodec.LOGOUT_REQ, in);
	}

	@Implementation
	protected byte[] getCRoom2SP_SpeechList_Req(CRoom2SP_SpeechList_Req in) {
		return RoomCodec.pack(RoomCodec.SPEECHLIST_REQ, in);
	}

	@Implementation
	protected byte[] getCRoom2SP_Speech_Req(CRoom2SP_Speech_Req in) {
		return RoomCodec.pack(RoomCodec.SPEECH_REQ, in);
	}

	@Implementation
	protected byte[] getCRoom2SP_Status_Report(CRoom2SP_Status_Report in) {
		return RoomCodec.pack(RoomCodec.STATUS_REPORT, in);
	}

	@Implementation
	protected byte[] getCRoom2SP_UserList_Req(CRoom2SP_UserList_Req in) {
		return RoomCodec.pack(RoomCodec.USERLIST_REQ, in);
	}

	@Implementation
	protected byte[] getClient2SP_NotRead_Req(Client2SP_NotRead_Req in) {
		return RoomCodec.pack(RoomCodec.NOTREAD_REQ, in);
	}

	@Implementation
	protected byte[] getCmanager2SP_Hello(Cmanager2SP_Hello in) {
		return RoomCodec.pack(RoomCodec.HELLO, in);
	}

	@Implementation
	protected byte[] getCmanager2SP_Hello_Resp(SP2Client_Hello_ACK in) {
		// The input here is an SP2Client_Hello_ACK, and it is packed under HELLO_ACK.
		return RoomCodec.pack(RoomCodec.HELLO_ACK, in);
	}

	@Implementation
	protected byte[] getCmanager2SP_Login_Req(Cmanager2SP_Login_Req in) {
		return RoomCodec.pack(RoomCodec.LOGIN_REQ, in);
	}

	@Implementation
	protected byte[] getFile2SP_Upload_Req(File2SP_Upload_Req in) {
		return RoomCodec.pack(RoomCodec.UPLOAD_REQ, in);
	}

	@Implementation
	protected byte[] getSP2Cmanager_Login_Resp(SP2Cmanager_Login_Resp in) {
		return RoomCodec.pack(RoomCodec.LOGIN_RESP, in);
	}

	@Implementation
	protected byte[] getFilePacketInfo(FilePacketInfo filePacketInfo) {
		return RoomCodec.pack(RoomCodec.FILE_PACKET, filePacketInfo);
	}

	@Implementation
	protected byte[] getFilePacketInfo(FilePacketInfo filePacketInfo, short key) {
		// The keyed variant passes key to the four-argument pack, with null as the last argument.
		return RoomCodec.pack(RoomCodec.FILE_PACKET, key, filePacketInfo, null);
	}

	@Implementation
	protected FilePacketInfo fomatFilePacketInfo(byte[] data) {
		// The cast expects bytes that decode to a FilePacketInfo; bytes of any other message type
		// throw ClassCastException.
		return (FilePacketInfo) RoomCodec.decode(data);
	}

	@Implementation
	protected int getUserInfos_Size(int socketlen) {
		// The user list is whatever follows the header. The result is clamped at zero, so a length
		// shorter than HEAD gives 0 rather than a negative size.
		return Math.max(0, socketlen - RoomCodec.HEAD);
	}

	@Implementation
	protected int getMsgHead_Size() {
		return RoomCodec.HEAD;
	}

	@Implementation
	protected P2PUserInfo[] getstUsersInfo(byte[] bytes, int itemsize) {
		return RoomCodec.users(bytes, itemsize);
	}

	@Implementation
	protected int byteToInt(byte[] b) {
		// Reads up to the first four bytes big-endian. For example, {0x01,0x02} gives 258, later
		// bytes are ignored, and an empty array gives 0.
		int v = 0;
		for (int i = 0; i < 4 && i < b.length; i++) {
			// The & 0xff keeps a negative byte's sign bits from spreading, so 0xFF alone gives
			// 255, not -1.
			v = (v << 8) | (b[i] & 0xff);
		}
		return v;
	}

	@Implementation
	protected int getCompressFlag(byte[] data) {
		return 0;
	}

	@Implementation
	protected int getResp_Size(int type) {
		return RoomCodec.fixedSize(type);
	}

	@Implementation
	protected short getMsg_Length(byte[] data) {
		// The cast keeps only the low 16 bits, so a length above 32767 comes back negative.
		return (short) RoomCodec.length(data);
	}

	@Implementation
	protected short getMsg_Type(byte[] data) {
		return (short) RoomCodec.type(data);
	}

	@Implementation
	protected byte[] setMsg_No(byte[] data, short msgno) {
		// The message number is written at offset 4, and setMsg_Length writes the length at offset
		// 2. The array returned is whatever withShort gives back.
		return RoomCodec.withShort(data, 4, msgno);
	}

	@Implementation
	protected byte[] setMsg_Length(byte[] data, short length) {
		return RoomCodec.withShort(data, 2, length);
	}

	@Implementation
	protected int getNP2TS_Seeds(String host, short port, NP2TSSeedsReq req, P2PInterface poi,
			TS2NP_Seed_Resp seedResp) {
		// host and port go straight to SockLayer together with the request, callback and response
		// object, and its int result is returned unchanged.
		return SockLayer.requestSeeds(host, port, req, poi, seedResp);
	}
}
