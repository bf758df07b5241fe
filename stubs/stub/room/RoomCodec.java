package stub.room;

import com.selsator.pangker.group.*;
import com.selsator.pangker.socket.CRecvData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the packet work of the room protocol's native library (PangkerJNI, used through
 * group/P2PFarther): builds and parses the packets that the app and the room stand-in
 * (RoomServer) exchange. A packet is a 16-byte head (type, body length, message number as
 * big-endian shorts, then zeros) and a body holding the fields of the request or response class
 * in their declared order (long 8, int 4, short 2 bytes; a String as a length short and UTF-8, -1
 * for null; a byte[] as a length int and its bytes; an object as a presence byte and its fields; an
 * array as a count int and its items). User lists and stream payloads follow the body; they reach
 * the P2PInterface callbacks as the CRecvData.
 */
public final class RoomCodec {

	public static final int HEAD = 16;

	public static final int LOGIN_REQ = 1297, LOGIN_RESP = P2PFarther.TYPE_SP2CMANAGER_LOGIN_RESP,
			LOGOUT_REQ = 1299, STATUS_REPORT = 1300, STREAM = 1301, C2C_STREAM = 1302, STREAM_STOP = 1303,
			SPEECH_REQ = 1305, SPEECH_RESP = P2PFarther.TYPE_SP2CROOM_SPEECH_RESP,
			NEXTHOP_STREAM = P2PFarther.TYPE_SP2NEXTHOP_STREAM, STATUS_RESP = P2PFarther.TYPE_SP2MROOM_STATUS_RESP,
			SPEECHLIST_REQ = 1309, SPEECHLIST_RESP = P2PFarther.TYPE_SP2CROOM_SPEECK_LIST_RESP,
			USERLIST_REQ = 1319, USERLIST_RESP = P2PFarther.TYPE_SP2CROOM_USERLIST,
			SPEECH_NOTIFY = P2PFarther.TYPE_SP2CROOM_SPEECH_NOTIFY, HELLO = 1280,
			HELLO_ACK = P2PFarther.TYPE_SP2CLIENT_HELLO_ACK, NOTREAD_REQ = 1323,
			NOTREAD_RESP = P2PFarther.TYPE_SP2CLIENT_NOTREAD_RESP, UPLOAD_REQ = 1325,
			UPLOAD_RESP = P2PFarther.TYPE_SP2FILE_UPLOAD_RESP, CONF_REPORT = 1329,
			CONF_RESP = P2PFarther.TYPE_SP2CLIENT_CONF_RESP, CONF_NOTIFY = 1331,
			STATUS_NOTIFY = P2PFarther.TYPE_SP2MROOM_STATUS_NOTIFY,
			SPEECHLIST_NOTIFY = P2PFarther.TYPE_SP2CROOM_SPEECHLISTSTATUS_NOTIFY, SEED_REQ = 1400,
			SEED_RESP = 1401, FILE_PACKET = 1402, SESSION_BIND = 1500;

	private static final Map<Integer, Class<?>> CLASSES = new HashMap<Integer, Class<?>>();
	static {
		CLASSES.put(LOGIN_REQ, Cmanager2SP_Login_Req.class);
		CLASSES.put(LOGIN_RESP, SP2Cmanager_Login_Resp.class);
		CLASSES.put(LOGOUT_REQ, CRoom2SP_LoginOut_Req.class);
		CLASSES.put(STATUS_REPORT, CRoom2SP_Status_Report.class);
		CLASSES.put(STREAM, CP2SP_Stream.class);
		CLASSES.put(C2C_STREAM, CP2SP_Stream.class);
		CLASSES.put(STREAM_STOP, CP2SP_Stream_Stop.class);
		CLASSES.put(SPEECH_REQ, CRoom2SP_Speech_Req.class);
		CLASSES.put(SPEECH_RESP, SP2CRoom_Speech_Resp.class);
		CLASSES.put(NEXTHOP_STREAM, SP2NextHop_Stream.class);
		CLASSES.put(STATUS_RESP, SP2CRoom_Status_Resp.class);
		CLASSES.put(SPEECHLIST_REQ, CRoom2SP_SpeechList_Req.class);
		CLASSES.put(SPEECHLIST_RESP, SP2CRoom_SpeechList_Rsep.class);
		CLASSES.put(USERLIST_REQ, CRoom2SP_UserList_Req.class);
		CLASSES.put(USERLIST_RESP, SP2Croom_UserList_Resp.class);
		CLASSES.put(SPEECH_NOTIFY, SP2CRoom_Speech_Notify.class);
		CLASSES.put(HELLO, Cmanager2SP_Hello.class);
		CLASSES.put(HELLO_ACK, SP2Client_Hello_ACK.class);
		CLASSES.put(NOTREAD_REQ, Client2SP_NotRead_Req.class);
		CLASSES.put(NOTREAD_RESP, SP2Client_NotRead_Resp.class);
		CLASSES.put(UPLOAD_REQ, File2SP_Upload_Req.class);
		CLASSES.put(UPLOAD_RESP, SP2File_Upload_Resp.class);
		CLASSES.put(CONF_REPORT, CRoom2SP_Conf_Report.class);
		CLASSES.put(CONF_RESP, SP2CRoom_Conf_Resp.class);
		CLASSES.put(CONF_NOTIFY, SP2CRoom_Conf_Notify.class);
		CLASSES.put(STATUS_NOTIFY, SP2CRoom_Status_Notify.class);
		CLASSES.put(SPEECHLIST_NOTIFY, SP2CRoom_SpeechListStatus_Notify.class);
		CLASSES.put(SEED_REQ, NP2TSSeedsReq.class);
		CLASSES.put(SEED_RESP, TS2NP_Seed_Resp.class);
		CLASSES.put(FILE_PACKET, FilePacketInfo.class);
	}

	private RoomCodec() {
	}

	/** A decoded packet: its type, message number, body object and the bytes after the body. */
	public static final class Packet {
		public int type;
		public int msgNo;
		public Object body;
		public byte[] tail;
	}

	// ---------------------------------------------------------------- building

	public static byte[] pack(int type, int msgNo, Object body, byte[] tail) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(new byte[HEAD]);
			if (body != null) {
				writeFields(out, body);
			}
			if (tail != null) {
				out.write(tail);
			}
			byte[] packet = bytes.toByteArray();
			setShort(packet, 0, type);
			setShort(packet, 2, packet.length - HEAD);
			setShort(packet, 4, msgNo);
			return packet;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] pack(int type, Object body) {
		return pack(type, 0, body, null);
	}

	/** The encoded users, one after another, as they follow a list packet. */
	public static byte[] users(List<P2PUserInfo> users) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (P2PUserInfo user : users) {
				writeValue(out, P2PUserInfo.class, user);
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static P2PUserInfo[] users(byte[] data, int count) {
		if (data == null) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			List<P2PUserInfo> list = new ArrayList<P2PUserInfo>();
			for (int i = 0; i < count && in.available() > 0; i++) {
				list.add((P2PUserInfo) readValue(in, P2PUserInfo.class));
			}
			return list.toArray(new P2PUserInfo[list.size()]);
		} catch (IOException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- head

	public static int type(byte[] packet) {
		return getShort(packet, 0);
	}

	public static int length(byte[] packet) {
		return getShort(packet, 2) & 0xffff;
	}

	public static int msgNo(byte[] packet) {
		return getShort(packet, 4) & 0xffff;
	}

	public static byte[] withShort(byte[] packet, int offset, int value) {
		if (packet == null || packet.length < HEAD) {
			return packet;
		}
		byte[] copy = packet.clone();
		setShort(copy, offset, value);
		return copy;
	}

	static short getShort(byte[] b, int off) {
		return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
	}

	static void setShort(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 8);
		b[off + 1] = (byte) v;
	}

	/** Size of the fixed part (head and body) of a packet type whose body has only fixed-size fields. */
	public static int fixedSize(int type) {
		Class<?> cls = CLASSES.get(type);
		if (cls == null) {
			return HEAD;
		}
		return pack(type, 0, newInstance(cls), null).length;
	}

	// ---------------------------------------------------------------- parsing

	public static Packet parse(byte[] packet) {
		Packet p = new Packet();
		p.type = type(packet);
		p.msgNo = msgNo(packet);
		Class<?> cls = CLASSES.get(p.type);
		try {
			ByteArrayInputStream bytes = new ByteArrayInputStream(packet, HEAD, packet.length - HEAD);
			DataInputStream in = new DataInputStream(bytes);
			if (cls != null) {
				p.body = newInstance(cls);
				readFields(in, p.body);
			}
			p.tail = new byte[bytes.available()];
			in.readFully(p.tail);
		} catch (IOException e) {
			p.body = null;
			p.tail = new byte[0];
		}
		return p;
	}

	public static Object decode(byte[] packet) {
		return packet == null || packet.length < HEAD ? null : parse(packet).body;
	}

	/** Hands a received packet to the callback for its type; returns false for a type without one. */
	public static boolean dispatch(byte[] packet, P2PInterface poi) {
		if (packet == null || packet.length < HEAD || poi == null) {
			return false;
		}
		Packet p = parse(packet);
		CRecvData tail = new CRecvData(p.tail.length, p.tail);
		switch (p.type) {
		case HELLO:
			poi.setClient2SP_Hello((Cmanager2SP_Hello) p.body);
			return true;
		case HELLO_ACK:
			poi.setSP2Client_Hello_ACK((SP2Client_Hello_ACK) p.body);
			return true;
		case LOGIN_RESP:
			poi.setSP2Cmanager_Login_Resp((SP2Cmanager_Login_Resp) p.body);
			return true;
		case NEXTHOP_STREAM:
			poi.setSP2NextHop_Stream((SP2NextHop_Stream) p.body, tail);
			return true;
		case NOTREAD_RESP:
			poi.setSP2Client_NotRead_Resp((SP2Client_NotRead_Resp) p.body, tail);
			return true;
		case USERLIST_RESP:
			poi.setSP2Croom_UserList_Resp((SP2Croom_UserList_Resp) p.body, tail);
			return true;
		case SPEECHLIST_RESP:
			poi.setSP2CRoom_SpeechList_Rsep((SP2CRoom_SpeechList_Rsep) p.body, tail);
			return true;
		case SPEECHLIST_NOTIFY:
			poi.setSP2CRoom_SpeechListStatus_Notify((SP2CRoom_SpeechListStatus_Notify) p.body);
			return true;
		case SPEECH_NOTIFY:
			poi.setSP2CRoom_Speech_Notify((SP2CRoom_Speech_Notify) p.body);
			return true;
		case SPEECH_RESP:
			poi.setSP2CRoom_Speech_Resp((SP2CRoom_Speech_Resp) p.body);
			return true;
		case STATUS_RESP:
			poi.setSP2CRoom_Status_Resp((SP2CRoom_Status_Resp) p.body);
			return true;
		case STATUS_NOTIFY:
			poi.setSP2CRoom_Status_Notify((SP2CRoom_Status_Notify) p.body, tail);
			return true;
		case CONF_RESP:
			poi.setSP2CRoom_Conf_Resp((SP2CRoom_Conf_Resp) p.body);
			return true;
		case SEED_RESP:
			poi.setTS2NP_Seed_Resp((TS2NP_Seed_Resp) p.body);
			return true;
		case UPLOAD_RESP:
			poi.setSP2File_Upload_Resp((SP2File_Upload_Resp) p.body);
			return true;
		default:
			return false;
		}
	}

	// ---------------------------------------------------------------- fields

	private static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : cls.getDeclaredFields()) {
			int mod = f.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
				continue;
			}
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	static void writeFields(DataOutputStream out, Object obj) throws IOException {
		try {
			for (Field f : fields(obj.getClass())) {
				writeValue(out, f.getType(), f.get(obj));
			}
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		}
	}

	static void readFields(DataInputStream in, Object obj) throws IOException {
		try {
			for (Field f : fields(obj.getClass())) {
				f.set(obj, readValue(in, f.getType()));
			}
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		}
	}

	private static void writeValue(DataOutputStream out, Class<?> t, Object v) throws IOException {
		if (t == long.class) {
			out.writeLong((Long) v);
		} else if (t == int.class) {
			out.writeInt((Integer) v);
		} else if (t == short.class) {
			out.writeShort((Short) v);
		} else if (t == boolean.class) {
			out.writeBoolean((Boolean) v);
		} else if (t == byte.class) {
			out.writeByte((Byte) v);
		} else if (t == double.class) {
			out.writeDouble((Double) v);
		} else if (t == String.class) {
			if (v == null) {
				out.writeShort(-1);
			} else {
				byte[] b = ((String) v).getBytes("UTF-8");
				out.writeShort(b.length);
				out.write(b);
			}
		} else if (t == byte[].class) {
			if (v == null) {
				out.writeInt(-1);
			} else {
				out.writeInt(((byte[]) v).length);
				out.write((byte[]) v);
			}
		} else if (t.isArray()) {
			if (v == null) {
				out.writeInt(-1);
			} else {
				int n = Array.getLength(v);
				out.writeInt(n);
				for (int i = 0; i < n; i++) {
					writeValue(out, t.getComponentType(), Array.get(v, i));
				}
			}
		} else {
			out.writeBoolean(v != null);
			if (v != null) {
				writeFields(out, v);
			}
		}
	}

	private static Object readValue(DataInputStream in, Class<?> t) throws IOException {
		if (t == long.class) {
			return in.readLong();
		} else if (t == int.class) {
			return in.readInt();
		} else if (t == short.class) {
			return in.readShort();
		} else if (t == boolean.class) {
			return in.readBoolean();
		} else if (t == byte.class) {
			return in.readByte();
		} else if (t == double.class) {
			return in.readDouble();
		} else if (t == String.class) {
			int n = in.readShort();
			if (n < 0) {
				return null;
			}
			byte[] b = new byte[n];
			in.readFully(b);
			return new String(b, "UTF-8");
		} else if (t == byte[].class) {
			int n = in.readInt();
			if (n < 0) {
				return null;
			}
			byte[] b = new byte[n];
			in.readFully(b);
			return b;
		} else if (t.isArray()) {
			int n = in.readInt();
			if (n < 0) {
				return null;
			}
			Object arr = Array.newInstance(t.getComponentType(), n);
			for (int i = 0; i < n; i++) {
				Array.set(arr, i, readValue(in, t.getComponentType()));
			}
			return arr;
		} else {
			if (!in.readBoolean()) {
				return null;
			}
			Object obj = newInstance(t);
			readFields(in, obj);
			return obj;
		}
	}

	/** A blank instance, also of the request classes that have only constructors with arguments. */
	static Object newInstance(Class<?> cls) {
		try {
			return cls.getDeclaredConstructor().newInstance();
		} catch (Exception noDefault) {
			try {
				Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
				f.setAccessible(true);
				Object unsafe = f.get(null);
				return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, cls);
			} catch (Exception e) {
				throw new IllegalStateException("cannot make " + cls, e);
			}
		}
	}
}
