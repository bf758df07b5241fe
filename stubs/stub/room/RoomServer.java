package stub.room;

import com.selsator.pangker.group.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the meeting-room server and its seed server (the app's group/ and socket/
 * protocol, RoomCodec packets over TCP) on 127.0.0.1. The seed port answers seed requests with the
 * room server's address; the main port logs users in, answers hello and status reports, keeps each
 * room's member list, mic queue (speech list) and text history, and relays text, file and music
 * packets between a room's members; the session port relays voice streams.
 * Run alone: java stub.room.RoomServer [mainPort sessionPort seedPort] (0 = any free port).
 */
public final class RoomServer {

	/** One text, file or share packet said in a room. */
	public static final class Speech {
		public final int msgId;
		public final long uid;
		public final String name;
		public final int type;
		public final String content;
		public final long time;

		Speech(int msgId, long uid, String name, int type, String content, long time) {
			this.msgId = msgId;
			this.uid = uid;
			this.name = name;
			this.type = type;
			this.content = content;
			this.time = time;
		}
	}

	/** A room, found by its group's sid. */
	public static final class Room {
		public final long ownerUid;
		public final long sid;
		public volatile long hostUid;
		public volatile boolean hostSpeaking;
		final Map<Long, Client> members = new LinkedHashMap<Long, Client>();
		final List<Long> mics = new ArrayList<Long>();
		public final List<Speech> speeches = new ArrayList<Speech>();

		Room(long ownerUid, long sid) {
			this.ownerUid = ownerUid;
			this.sid = sid;
		}

		public synchronized List<P2PUserInfo> memberInfos() {
			List<P2PUserInfo> list = new ArrayList<P2PUserInfo>();
			for (Client c : members.values()) {
				list.add(c.info);
			}
			return list;
		}

		public synchronized List<Long> micQueue() {
			return new ArrayList<Long>(mics);
		}

		synchronized List<P2PUserInfo> micInfos() {
			List<P2PUserInfo> list = new ArrayList<P2PUserInfo>();
			for (Long uid : mics) {
				Client c = members.get(uid);
				if (c != null) {
					list.add(c.info);
				}
			}
			return list;
		}

		synchronized List<Client> clients() {
			return new ArrayList<Client>(members.values());
		}
	}

	final class Client {
		final Socket socket;
		final OutputStream out;
		volatile long uid;
		volatile P2PUserInfo info;
		volatile Room room;
		volatile boolean acceptVoice = true;
		volatile Socket session;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(byte[] packet) {
			try {
				synchronized (out) {
					out.write(packet);
					out.flush();
				}
			} catch (IOException e) {
				// the reader thread ends the connection
			}
		}

		void sendVoice(byte[] packet) {
			Socket s = session;
			if (s == null) {
				return;
			}
			try {
				OutputStream o = s.getOutputStream();
				synchronized (o) {
					o.write(packet);
					o.flush();
				}
			} catch (IOException e) {
			}
		}
	}

	private final ServerSocket mainServer;
	private final ServerSocket sessionServer;
	private final ServerSocket seedServer;
	private final Map<Long, Room> rooms = new ConcurrentHashMap<Long, Room>();
	private final Map<Integer, Client> byPort = new ConcurrentHashMap<Integer, Client>();
	private volatile boolean running = true;
	private int nextMsgId = 0;

	private RoomServer(int mainPort, int sessionPort, int seedPort) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		mainServer = new ServerSocket(mainPort, 50, local);
		sessionServer = new ServerSocket(sessionPort, 50, local);
		seedServer = new ServerSocket(seedPort, 50, local);
	}

	public static RoomServer start(int mainPort, int sessionPort, int seedPort) throws IOException {
		final RoomServer server = new RoomServer(mainPort, sessionPort, seedPort);
		server.accept(server.mainServer, 0);
		server.accept(server.sessionServer, 1);
		server.accept(server.seedServer, 2);
		return server;
	}

	public int getMainPort() {
		return mainServer.getLocalPort();
	}

	public int getSessionPort() {
		return sessionServer.getLocalPort();
	}

	public int getSeedPort() {
		return seedServer.getLocalPort();
	}

	/** The seed server's address as the app's ServerUrls.getTsHost() gives it. */
	public String getSeedHost() {
		return "127.0.0.1:" + getSeedPort();
	}

	public Room room(long sid) {
		return rooms.get(sid);
	}

	/**
	 * The backend stored a new host (emcee) of the room: the room takes him as its host, and its members are
	 * told with a room system message (type 238, host changed) from the owner who named him, and each of them,
	 * the owner too, with the room status notice naming the new host: 5 when the host holds the mic, else 6 (the
	 * mic queue's head speaks).
	 */
	public void hostChanged(long sid, long byUid, long hostUid, String hostName) {
		Room room = rooms.get(sid);
		if (room == null || room.hostUid == hostUid) {
			return;
		}
		room.hostUid = hostUid;
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("userId", String.valueOf(hostUid));
		user.put("userName", hostName);
		Map<String, Object> notice = new LinkedHashMap<String, Object>();
		notice.put("basicUserInfo", user);
		notice.put("messageType", "HOST_CHANGED");
		byte[] payload = stub.backend.Json.write(notice).getBytes(java.nio.charset.Charset.forName("UTF-8"));
		CP2SP_Stream stream = new CP2SP_Stream();
		stream.setS_Type((short) 238);
		stream.setPayLoad(payload);
		stream.setPayLoadLen(payload.length);
		int msgId;
		synchronized (this) {
			msgId = ++nextMsgId;
		}
		P2PUserInfo host = new P2PUserInfo(hostUid, 0, 0, "", hostName, "");
		for (Client c : room.clients()) {
			c.send(nextHop(room, byUid, c.uid, stream, 0, msgId));
			notify(room, c, room.hostSpeaking ? 5 : 6, 0, host);
		}
	}

	public void stop() {
		running = false;
		for (ServerSocket s : new ServerSocket[] { mainServer, sessionServer, seedServer }) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
		for (Client c : byPort.values()) {
			try {
				c.socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void accept(final ServerSocket server, final int kind) {
		Thread t = new Thread("room-server-accept-" + kind) {
			@Override
			public void run() {
				while (running) {
					try {
						final Socket s = server.accept();
						s.setTcpNoDelay(true);
						Thread conn = new Thread("room-server-conn-" + kind) {
							@Override
							public void run() {
								serve(s, kind);
							}
						};
						conn.setDaemon(true);
						conn.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s, int kind) {
		Client client = null;
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			if (kind == 0) {
				client = new Client(s);
				byPort.put(s.getPort(), client);
			}
			byte[] packet;
			while ((packet = SockLayer.readPacket(in)) != null) {
				RoomCodec.Packet p = RoomCodec.parse(packet);
				if (kind == 2) {
					seed(s, p);
				} else if (kind == 1) {
					if ((client = session(s, client, p)) == null) {
						break;
					}
				} else {
					handle(client, p);
				}
			}
		} catch (IOException e) {
			// connection ended
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (kind == 0 && client != null) {
				byPort.remove(s.getPort());
				leave(client);
			}
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private void seed(Socket s, RoomCodec.Packet p) throws IOException {
		if (p.type != RoomCodec.SEED_REQ) {
			return;
		}
		NP2TSSeedsReq req = (NP2TSSeedsReq) p.body;
		TS2NP_Seed_Resp resp = new TS2NP_Seed_Resp();
		resp.setReceiverUID(req.getSenderUID());
		SeedInfo info = new SeedInfo();
		info.setIP(0x7f000001);
		info.setRePort(getMainPort());
		info.setUnRePort(getSessionPort());
		resp.setSeedList(new SeedInfo[] { info });
		s.getOutputStream().write(RoomCodec.pack(RoomCodec.SEED_RESP, resp));
		s.getOutputStream().flush();
	}

	/**
	 * Session connection: bound to its main connection first (the bind is answered once bound; one
	 * that cannot be bound is closed), then voice streams from it are relayed.
	 */
	private Client session(Socket s, Client bound, RoomCodec.Packet p) {
		if (p.type == RoomCodec.SESSION_BIND && p.tail.length >= 4) {
			int port = ((p.tail[0] & 0xff) << 24) | ((p.tail[1] & 0xff) << 16) | ((p.tail[2] & 0xff) << 8) | (p.tail[3] & 0xff);
			Client c = byPort.get(port);
			for (int i = 0; c == null && i < 50; i++) {
				// the main connection may still be starting up
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					break;
				}
				c = byPort.get(port);
			}
			if (c != null) {
				c.session = s;
				c.sendVoice(RoomCodec.pack(RoomCodec.SESSION_BIND, 0, null, p.tail));
			}
			return c;
		}
		if (bound != null && (p.type == RoomCodec.STREAM || p.type == RoomCodec.C2C_STREAM)) {
			CP2SP_Stream stream = (CP2SP_Stream) p.body;
			Room room = bound.room;
			if (room == null || stream.getPayLoad() == null) {
				return bound;
			}
			for (Client c : room.clients()) {
				if (c != bound && c.acceptVoice) {
					c.sendVoice(nextHop(room, bound.uid, c.uid, stream, p.msgNo, stream.getMsgId()));
				}
			}
		}
		return bound;
	}

	private byte[] nextHop(Room room, long from, long to, CP2SP_Stream stream, int msgNo, int msgId) {
		SP2NextHop_Stream hop = new SP2NextHop_Stream();
		hop.setReceiver_UID(to);
		hop.setOwnerUID(room.ownerUid);
		hop.setOwnerSID(room.sid);
		hop.setCP_UID(from);
		hop.setS_Type(stream.getS_Type());
		hop.setMessageNo(msgNo);
		hop.setMsgId(msgId);
		hop.setServerTime(System.currentTimeMillis());
		hop.setPayLoadLen(stream.getPayLoad().length);
		return RoomCodec.pack(RoomCodec.NEXTHOP_STREAM, msgNo, hop, stream.getPayLoad());
	}

	private void handle(Client client, RoomCodec.Packet p) {
		switch (p.type) {
		case RoomCodec.LOGIN_REQ: {
			Cmanager2SP_Login_Req req = (Cmanager2SP_Login_Req) p.body;
			client.uid = req.getSender_UID();
			SP2Cmanager_Login_Resp resp = new SP2Cmanager_Login_Resp();
			resp.setReceiver_UID(client.uid);
			resp.setServerTime(System.currentTimeMillis());
			client.send(RoomCodec.pack(RoomCodec.LOGIN_RESP, p.msgNo, resp, null));
			break;
		}
		case RoomCodec.HELLO: {
			client.send(RoomCodec.pack(RoomCodec.HELLO_ACK, p.msgNo, new SP2Client_Hello_ACK(0L), null));
			break;
		}
		case RoomCodec.LOGOUT_REQ:
			leave(client);
			break;
		case RoomCodec.STATUS_REPORT:
			status(client, (CRoom2SP_Status_Report) p.body, p.msgNo);
			break;
		case RoomCodec.USERLIST_REQ:
			if (client.room != null) {
				sendUserList(client, client.room);
			}
			break;
		case RoomCodec.SPEECHLIST_REQ:
			if (client.room != null) {
				sendSpeechList(client, client.room);
			}
			break;
		case RoomCodec.SPEECH_REQ:
			speech(client, (CRoom2SP_Speech_Req) p.body, p.msgNo);
			break;
		case RoomCodec.STREAM:
		case RoomCodec.C2C_STREAM:
			stream(client, (CP2SP_Stream) p.body, p.msgNo);
			break;
		case RoomCodec.STREAM_STOP: {
			// the speaker's voice ends: as giving the mic back, when he is the one speaking
			Room room = client.room;
			boolean speaking;
			if (room == null) {
				break;
			}
			synchronized (room) {
				speaking = client.uid == room.hostUid ? room.hostSpeaking : room.mics.indexOf(client.uid) == 0;
			}
			if (speaking) {
				speech(client, new CRoom2SP_Speech_Req(client.uid, 0L, room.ownerUid, room.sid, (short) 4097, (short) 66,
						(short) 50, client.info), p.msgNo);
			}
			break;
		}
		case RoomCodec.CONF_REPORT: {
			SP2CRoom_Conf_Resp resp = new SP2CRoom_Conf_Resp();
			client.send(RoomCodec.pack(RoomCodec.CONF_RESP, p.msgNo, resp, null));
			break;
		}
		case RoomCodec.NOTREAD_REQ: {
			SP2Client_NotRead_Resp resp = new SP2Client_NotRead_Resp();
			resp.setReceiver_UID(client.uid);
			Room room = client.room;
			if (room != null) {
				synchronized (room) {
					resp.setNoReadEndTime(room.speeches.isEmpty() ? 0 : room.speeches.get(room.speeches.size() - 1).msgId);
				}
			}
			client.send(RoomCodec.pack(RoomCodec.NOTREAD_RESP, p.msgNo, resp, null));
			break;
		}
		case RoomCodec.UPLOAD_REQ: {
			SP2File_Upload_Resp resp = new SP2File_Upload_Resp();
			resp.setReceiver_UID(client.uid);
			resp.setMessageNo(p.msgNo);
			client.send(RoomCodec.pack(RoomCodec.UPLOAD_RESP, p.msgNo, resp, null));
			break;
		}
		default:
			break;
		}
	}

	private Room roomOf(long ownerUid, long sid) {
		long key = sid != 0 ? sid : ownerUid;
		Room room = rooms.get(key);
		if (room == null) {
			synchronized (rooms) {
				room = rooms.get(key);
				if (room == null) {
					room = new Room(ownerUid, key);
					rooms.put(key, room);
				}
			}
		}
		return room;
	}

	private void status(Client client, CRoom2SP_Status_Report report, int msgNo) {
		int op = report.getMembersOperate();
		SP2CRoom_Status_Resp resp = new SP2CRoom_Status_Resp();
		resp.setReceiver_UID(client.uid);
		resp.setMembersOp((short) op);
		resp.setMessageNo(msgNo);
		Room room = client.room;
		if (op == 17) {
			if (room != null) {
				leave(client);
			}
			room = roomOf(report.getOwnerUID(), report.getOwnerSID());
			P2PUserInfo info = report.getMembersInfo();
			if (info == null) {
				info = new P2PUserInfo(client.uid, "");
			}
			client.info = info;
			synchronized (room) {
				if (room.hostUid == 0 && report.getHostUID() > 0) {
					room.hostUid = report.getHostUID();
				}
				room.members.put(client.uid, client);
			}
			client.room = room;
			resp.setOwnerUID(room.ownerUid);
			resp.setOwnerSID(room.sid);
			resp.setHostUID(room.hostUid);
			client.send(RoomCodec.pack(RoomCodec.STATUS_RESP, msgNo, resp, null));
			sendUserList(client, room);
			sendSpeechList(client, room);
			notifyOthers(room, client, 0, op, info);
			return;
		}
		if (room == null) {
			resp.setError_Code((short) 0x561);
			client.send(RoomCodec.pack(RoomCodec.STATUS_RESP, msgNo, resp, null));
			return;
		}
		resp.setOwnerUID(room.ownerUid);
		resp.setOwnerSID(room.sid);
		resp.setHostUID(room.hostUid);
		P2PUserInfo about = report.getMembersInfo() != null ? report.getMembersInfo() : client.info;
		switch (op) {
		case 18:
			client.send(RoomCodec.pack(RoomCodec.STATUS_RESP, msgNo, resp, null));
			leave(client);
			return;
		case 19:
		case 20:
		case 21:
			client.info = about;
			break;
		case 22:
			client.acceptVoice = true;
			break;
		case 23:
			client.acceptVoice = false;
			break;
		case 24: {
			// a member sent out by the host: he alone is told (24); the others see him leave, as when a member leaves
			Client target;
			synchronized (room) {
				target = room.members.get(about.getUID());
			}
			client.send(RoomCodec.pack(RoomCodec.STATUS_RESP, msgNo, resp, null));
			if (target != null) {
				notify(room, target, 0, op, about);
				leave(target);
			}
			return;
		}
		case 33: {
			// a member's info changed by the host (for example made host): kept in the list
			Client target;
			synchronized (room) {
				target = room.members.get(about.getUID());
			}
			if (target != null) {
				target.info = about;
			}
			break;
		}
		default:
			break;
		}
		client.send(RoomCodec.pack(RoomCodec.STATUS_RESP, msgNo, resp, null));
		if (op != 22 && op != 23) {
			notifyOthers(room, op == 33 ? null : client, 0, op, about);
		}
	}

	/** Tells the room's members (but skip) of a member change. */
	private void notifyOthers(Room room, Client skip, int roomOp, int op, P2PUserInfo info) {
		for (Client c : room.clients()) {
			if (c != skip) {
				notify(room, c, roomOp, op, info);
			}
		}
	}

	/** Tells one member of a member change. */
	private void notify(Room room, Client c, int roomOp, int op, P2PUserInfo info) {
		List<P2PUserInfo> users = new ArrayList<P2PUserInfo>();
		if (info != null) {
			users.add(info);
		}
		SP2CRoom_Status_Notify notify = new SP2CRoom_Status_Notify();
		notify.setReceiver_UID(c.uid);
		notify.setOwnerUID(room.ownerUid);
		notify.setOwnerSID(room.sid);
		notify.setCRoomOp((short) roomOp);
		notify.setMembersOperate((short) op);
		notify.setMembersNum((short) users.size());
		c.send(RoomCodec.pack(RoomCodec.STATUS_NOTIFY, 0, notify, RoomCodec.users(users)));
	}

	private void sendUserList(Client client, Room room) {
		List<P2PUserInfo> users = room.memberInfos();
		SP2Croom_UserList_Resp resp = new SP2Croom_UserList_Resp();
		resp.setReceiver_UID(client.uid);
		resp.setOwnerUID(room.ownerUid);
		resp.setOwnerSID(room.sid);
		resp.setQueueSize((short) users.size());
		client.send(RoomCodec.pack(RoomCodec.USERLIST_RESP, 0, resp, RoomCodec.users(users)));
	}

	private void sendSpeechList(Client client, Room room) {
		List<P2PUserInfo> mics = room.micInfos();
		SP2CRoom_SpeechList_Rsep resp = new SP2CRoom_SpeechList_Rsep();
		resp.setReceiver_UID(client.uid);
		resp.setOwnerUID(room.ownerUid);
		resp.setOwnerSID(room.sid);
		resp.setQueueSize((short) mics.size());
		resp.setAdminSpeakStatus((short) (room.hostSpeaking ? 65 : 0));
		client.send(RoomCodec.pack(RoomCodec.SPEECHLIST_RESP, 0, resp, RoomCodec.users(mics)));
	}

	private void speech(Client client, CRoom2SP_Speech_Req req, int msgNo) {
		Room room = client.room;
		SP2CRoom_Speech_Resp resp = new SP2CRoom_Speech_Resp();
		resp.setReceiver_UID(client.uid);
		resp.setSpeechOp(req.getSpeechOp());
		resp.setMessageNo(msgNo);
		if (room == null) {
			resp.setError_Code((short) 0x561);
			client.send(RoomCodec.pack(RoomCodec.SPEECH_RESP, msgNo, resp, null));
			return;
		}
		resp.setOwnerUID(room.ownerUid);
		resp.setOwnerSID(room.sid);
		int op = req.getSpeechOp();
		if (op == 65) {
			// ask for the mic: the host speaks at once, others join the mic queue; its head speaks
			boolean host = client.uid == room.hostUid;
			boolean first;
			synchronized (room) {
				if (host) {
					room.hostSpeaking = true;
					first = true;
				} else {
					if (!room.mics.contains(client.uid)) {
						room.mics.add(client.uid);
					}
					first = room.mics.get(0) == client.uid && !room.hostSpeaking;
				}
			}
			client.send(RoomCodec.pack(RoomCodec.SPEECH_RESP, msgNo, resp, null));
			if (!host) {
				micNotify(room, 49, client.info);
			}
			if (first) {
				speechNotify(room, null, client.uid, 97);
			}
		} else if (op == 66) {
			// give the mic back: out of the queue; the next in the queue speaks
			boolean wasSpeaker;
			Long next = null;
			synchronized (room) {
				if (client.uid == room.hostUid && room.hostSpeaking) {
					room.hostSpeaking = false;
					wasSpeaker = true;
				} else {
					wasSpeaker = !room.mics.isEmpty() && room.mics.get(0) == client.uid;
					room.mics.remove(Long.valueOf(client.uid));
				}
				if (wasSpeaker && !room.hostSpeaking && !room.mics.isEmpty()) {
					next = room.mics.get(0);
				}
			}
			client.send(RoomCodec.pack(RoomCodec.SPEECH_RESP, msgNo, resp, null));
			micNotify(room, 50, client.info);
			if (wasSpeaker) {
				speechNotify(room, client, client.uid, 98);
			}
			if (next != null) {
				speechNotify(room, null, next, 97, 0);
			}
		} else {
			// 69/70: a shared file or function message, acknowledged under its message number
			client.send(RoomCodec.pack(RoomCodec.SPEECH_RESP, msgNo, resp, null));
		}
	}

	private void micNotify(Room room, int speakerOp, P2PUserInfo info) {
		for (Client c : room.clients()) {
			SP2CRoom_SpeechListStatus_Notify notify = new SP2CRoom_SpeechListStatus_Notify();
			notify.setReceiver_UID(c.uid);
			notify.setOwnerUID(room.ownerUid);
			notify.setOwnerSID(room.sid);
			notify.setSpeakerOp((short) speakerOp);
			notify.setSpeakerInfo(info);
			c.send(RoomCodec.pack(RoomCodec.SPEECHLIST_NOTIFY, 0, notify, null));
		}
	}

	private void speechNotify(Room room, Client skip, long speaker, int type) {
		speechNotify(room, skip, speaker, type, 1);
	}

	/** startType 1: the speaker starts at once (he has just asked); 0: he is asked first (his turn came in the queue). */
	private void speechNotify(Room room, Client skip, long speaker, int type, int startType) {
		for (Client c : room.clients()) {
			if (c == skip) {
				continue;
			}
			SP2CRoom_Speech_Notify notify = new SP2CRoom_Speech_Notify();
			notify.setReceiver_UID(c.uid);
			notify.setOwnerUID(room.ownerUid);
			notify.setOwnerSID(room.sid);
			notify.setSpeekerUID(speaker);
			notify.setSpeechType((short) type);
			notify.setStartSpeechType((short) startType);
			c.send(RoomCodec.pack(RoomCodec.SPEECH_NOTIFY, 0, notify, null));
		}
	}

	/** Text, file, music and system packets: numbered, kept (text and files) and relayed to the room. */
	private void stream(Client client, CP2SP_Stream stream, int msgNo) {
		Room room = client.room;
		if (room == null || stream.getPayLoad() == null) {
			return;
		}
		int msgId;
		synchronized (this) {
			msgId = ++nextMsgId;
		}
		int type = stream.getS_Type();
		if (type == 4 || type == 5 || type == 19 || type == 20) {
			String name = client.info != null ? client.info.getUserName() : "";
			synchronized (room) {
				room.speeches.add(new Speech(msgId, client.uid, name, type,
						new String(stream.getPayLoad(), java.nio.charset.Charset.forName("UTF-8")), System.currentTimeMillis()));
			}
		}
		for (Client c : room.clients()) {
			if (stream.getReceiver_UID() != 0 && c.uid != stream.getReceiver_UID()) {
				continue;
			}
			c.send(nextHop(room, client.uid, c.uid, stream, msgNo, msgId));
		}
	}

	private void leave(Client client) {
		Room room = client.room;
		if (room == null) {
			return;
		}
		boolean wasSpeaker;
		Long next = null;
		synchronized (room) {
			room.members.remove(client.uid);
			wasSpeaker = (client.uid == room.hostUid && room.hostSpeaking)
					|| (!room.mics.isEmpty() && room.mics.get(0) == client.uid);
			if (client.uid == room.hostUid) {
				room.hostSpeaking = false;
			}
			room.mics.remove(Long.valueOf(client.uid));
			if (wasSpeaker && !room.mics.isEmpty()) {
				next = room.mics.get(0);
			}
		}
		client.room = null;
		notifyOthers(room, client, 0, 18, client.info);
		if (wasSpeaker) {
			speechNotify(room, client, client.uid, 98);
		}
		if (next != null) {
			speechNotify(room, null, next, 97, 0);
		}
	}

	public static void main(String[] args) throws Exception {
		int main = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("room.port", 0);
		int session = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("room.session.port", 0);
		int seed = args.length > 2 ? Integer.parseInt(args[2]) : Integer.getInteger("room.seed.port", 0);
		RoomServer server = start(main, session, seed);
		System.out.println("room server on 127.0.0.1:" + server.getMainPort() + " (session "
				+ server.getSessionPort() + ", seeds " + server.getSeedHost() + ")");
		Thread.currentThread().join();
	}
}
