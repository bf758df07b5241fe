/*
 * Runs the room protocol end to end under Robolectric: each Member owns a P2PFarther that builds
 * and parses the packets and a JavaSock that carries them to a RoomServer started for each test. A
 * test asks the seed server for ports with seeds(), connects with connect(), enters with enter()
 * and then sends packets. Every callback of the P2PInterface and ParseMsgInface interfaces is
 * turned into a short text line in the member's events queue. expect() reads that queue in order,
 * so assertions follow the order in which the server answers. Every Member adds itself to members,
 * so stopServer can stop each socket thread before the server itself.
 */
package com.selsator.pangker.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selsator.pangker.group.*;
import com.selsator.pangker.socket.CRecvData;
import com.selsator.pangker.socket.CSock;
import com.selsator.pangker.socket.GroupPort;
import com.selsator.pangker.socket.JavaSock;
import com.selsator.pangker.socket.ParseMsgInface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.room.RoomServer;
import stub.room.ShadowJavaSock;
import stub.room.ShadowP2PFarther;

/**
 * The room protocol as the app drives it (group/P2PFarther builds and reads the packets,
 * socket/JavaSock carries them) against the room stand-in on 127.0.0.1: seeds, login, entering a
 * room, text, the mic queue, voice, leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE, shadows = { ShadowP2PFarther.class, ShadowJavaSock.class })
public class RoomProtocolTest {

	// Owner uid and room sid used by enter() and stream(); the tests that pass their own owner and
	// sid use the two-argument enter.
	private static final long ROOM_OWNER = 100, ROOM_SID = 7001;

	private RoomServer server;
	private final List<Member> members = new ArrayList<Member>();

	/** One app side: its own JavaSock and P2PFarther, callbacks queued as text. */
	final class Member implements P2PInterface, ParseMsgInface {
		final long uid;
		final P2PFarther farther = new P2PFarther();
		final JavaSock sock = new JavaSock();
		/**
		 * Callbacks arrive on the socket thread and are queued here as text for the test thread to
		 * read with expect.
		 */
		final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
		/**
		 * main and session are null until connect runs, and send always uses main.
		 */
		CSock main;
		CSock session;

		Member(long uid) {
			this.uid = uid;
			// Registering in the outer list ties the member to this test instance, so stopServer
			// can stop its socket thread.
			members.add(this);
		}

		Member connect(GroupPort port) {
			// The main connection is made before the session connection because
			// JavaSock_SessionConnect takes main as an argument; only main is added to the epoll
			// set.
			int epoll = sock.JavaSock_EpollCreate(60084);
			sock.JavaSock_ServListen(epoll, "", 0, this, 60084);
			sock.JavaSock_Session_ServListen("", (short) 0, this);
			main = sock.JavaSock_ConnectTo("", port.getP2P_SERVER(), port.getP2PSERVER_TUP_PORT(), 60084);
			assertNotNull(main);
			session = sock.JavaSock_SessionConnect("", port.getP2P_SERVER(), port.getP2PSERVER_SESSION_PORT(), main);
			assertNotNull(session);
			sock.JavaSock_AddSock(epoll, main);
			return this;
		}

		void send(byte[] packet) {
			assertTrue(sock.JavaSock_Send(main, packet, packet.length) > 0);
		}

		P2PUserInfo info() {
			return new P2PUserInfo(uid, 1, 0, "", "user" + uid, "23.1,113.4");
		}

		void enter() {
			enter(ROOM_OWNER, ROOM_SID);
		}

		void enter(long owner, long sid) {
			// Waits for each reply before the next step, so the room report never reaches the
			// server before the login.
			send(farther.getCmanager2SP_Login_Req(new Cmanager2SP_Login_Req(uid, 0L, "123456")));
			expect("login 0");
			send(farther.getCRoom2SP_Status_Report(new CRoom2SP_Status_Report(uid, 0L, owner, sid, (short) 0x2002,
					(short) 0, (short) 17, (short) 33, info(), owner)));
			// The reply to this report is awaited as members op 17 with error 0, the same 17 other
			// members then see in their member notice.
			expect("status 17 0");
		}

		String expect(String prefix) {
			try {
				// One 5 s deadline covers the whole search; once it passes, poll gets a negative
				// wait and returns null at once.
				long end = System.currentTimeMillis() + 5000;
				String e;
				while ((e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
					// Events that do not match are removed and lost, so expecting a later event
					// first skips the earlier ones for good.
					if (e.startsWith(prefix)) {
						return e;
					}
				}
			} catch (InterruptedException ignored) {
			}
			throw new AssertionError(uid + " never got \"" + prefix + "\"");
		}

		public void setClient2SP_Hello(Cmanager2SP_Hello hello) {
		}

		public void setSP2Client_Hello_ACK(SP2Client_Hello_ACK ack) {
			events.add("hello ack");
		}

		public void setSP2NextHop_Stream(SP2NextHop_Stream s, CRecvData d) {
			// Turns a stream into "stream <type> <sender> <payload text>"; text sent as "你好" by
			// 201 with type 4 reads "stream 4 201 你好".
			events.add("stream " + s.getS_Type() + " " + s.getCP_UID() + " " + new String(d.getData()));
		}

		public void setSP2Client_NotRead_Resp(SP2Client_NotRead_Resp r, CRecvData d) {
		}

		public void setSP2Croom_UserList_Resp(SP2Croom_UserList_Resp r, CRecvData d) {
			StringBuilder uids = new StringBuilder();
			// The user list is parsed from the packet data using the queue size the reply carries.
			for (P2PUserInfo u : farther.getstUsersInfo(d.getData(), r.getQueueSize())) {
				uids.append(' ').append(u.getUID());
			}
			events.add("users" + uids);
		}

		public void setSP2CRoom_SpeechList_Rsep(SP2CRoom_SpeechList_Rsep r, CRecvData d) {
			events.add("mics " + r.getQueueSize());
		}

		public void setSP2CRoom_SpeechListStatus_Notify(SP2CRoom_SpeechListStatus_Notify n) {
			events.add("mic " + n.getSpeakerOp() + " " + n.getSpeakerInfo().getUID());
		}

		public void setSP2CRoom_Speech_Notify(SP2CRoom_Speech_Notify n) {
			events.add("speech " + n.getSpeechType() + " " + n.getSpeekerUID());
		}

		public void setSP2CRoom_Speech_Resp(SP2CRoom_Speech_Resp r) {
			events.add("speechresp " + r.getSpeechOp() + " " + r.getError_Code());
		}

		public void setSP2CRoom_Status_Resp(SP2CRoom_Status_Resp r) {
			events.add("status " + r.getMembersOp() + " " + r.getError_Code());
		}

		public void setSP2CRoom_Status_Notify(SP2CRoom_Status_Notify n, CRecvData d) {
			P2PUserInfo[] users = farther.getstUsersInfo(d.getData(), n.getMembersNum());
			// Only the first user in the notice is recorded, so each notice is checked as one
			// member joining or leaving.
			events.add("member " + n.getMembersOperate() + " " + users[0].getUID());
		}

		public void setSP2CRoom_Conf_Resp(SP2CRoom_Conf_Resp r) {
		}

		public void setTS2NP_Seed_Resp(TS2NP_Seed_Resp r) {
		}

		public void setSP2File_Upload_Resp(SP2File_Upload_Resp r) {
		}

		public void setSP2Cmanager_Login_Resp(SP2Cmanager_Login_Resp r) {
			events.add("login " + r.getError_Code());
		}

		public void connDown() {
		}

		public void ParseMsgInface_ParseAudio(CRecvData data) {
			// as MeetRoomService reads it: the head dropped, the sender at 32, the audio after the fixed part
			byte[] body = Arrays.copyOfRange(data.getData(), 16, data.getData().length);
			int fixed = farther.getResp_Size(P2PFarther.TYPE_SP2NEXTHOP_STREAM) - 16;
			long sender = 0;
			// The sender is the 8 bytes at offsets 32 to 39, read big-endian; for uid 202 with a
			// 320-byte payload the line is "audio 202 320".
			for (int i = 32; i < 40; i++) {
				sender = (sender << 8) | (body[i] & 0xff);
			}
			events.add("audio " + sender + " " + (body.length - fixed));
		}
	}

	@Before
	public void startServer() throws Exception {
		// The ports are read back from the server with getSeedPort, getMainPort and getSessionPort
		// rather than fixed in the tests.
		server = RoomServer.start(0, 0, 0);
	}

	@After
	public void stopServer() {
		for (Member m : members) {
			// Socket threads are stopped before the server, so no member is still reading from a
			// closed server.
			m.sock.JavaSock_StopThread();
		}
		server.stop();
	}

	private GroupPort seeds(Member asker) {
		final TS2NP_Seed_Resp[] answer = new TS2NP_Seed_Resp[1];
		NP2TSSeedsReq req = new NP2TSSeedsReq();
		req.setSenderUID(asker.uid);
		req.setOwnerSID(ROOM_SID);
		// The response object is created in the argument list and kept in answer[0], so its seed
		// list can be read after the call fills it.
		int rc = asker.farther.getNP2TS_Seeds("127.0.0.1:" + server.getSeedPort(), (short) 3434, req, asker,
				answer[0] = new TS2NP_Seed_Resp());
		assertEquals(0, rc);
		// Only the first seed is used; its RePort becomes the main port and its UnRePort the
		// session port.
		SeedInfo seed = answer[0].getSeedList()[0];
		GroupPort port = new GroupPort();
		port.setP2P_SERVER("127.0.0.1");
		port.setP2PSERVER_TUP_PORT(seed.getRePort());
		port.setP2PSERVER_SESSION_PORT(seed.getUnRePort());
		assertTrue(port.isAvailable());
		return port;
	}

	// Every stream goes to room ROOM_SID of ROOM_OWNER, and its payload length is set from the
	// array.
	private CP2SP_Stream stream(Member from, int type, byte[] payload) {
		CP2SP_Stream s = new CP2SP_Stream();
		s.setSender_UID(from.uid);
		s.setOwnerUID(ROOM_OWNER);
		s.setOwnerSID(ROOM_SID);
		s.setS_Type((short) type);
		s.setPayLoad(payload);
		s.setPayLoadLen(payload.length);
		return s;
	}

	@Test
	public void seedServerHandsOutTheRoomServer() {
		Member a = new Member(201);
		GroupPort port = seeds(a);
		assertEquals(server.getMainPort(), port.getP2PSERVER_TUP_PORT());
		assertEquals(server.getSessionPort(), port.getP2PSERVER_SESSION_PORT());
	}

	@Test
	public void membersEnterTalkHoldTheMicAndLeave() throws Exception {
		Member a = new Member(201);
		Member b = new Member(202);
		// After a member enters, the server sends it the current user list, which at this point
		// holds only 201.
		a.connect(seeds(a)).enter();
		assertEquals("users 201", a.expect("users"));
		b.connect(seeds(b)).enter();
		assertEquals("users 201 202", b.expect("users"));
		assertEquals("member 17 202", a.expect("member"));

		// text: relayed to the room, kept in its speech list
		a.send(a.farther.getCP2SP_Stream(stream(a, 4, "你好".getBytes("UTF-8")), new byte[2048]));
		assertEquals("stream 4 201 你好", b.expect("stream"));
		// The server keeps the text as the room's first speech, not only relaying it.
		assertEquals("你好", server.room(ROOM_SID).speeches.get(0).content);

		// the mic: b asks, is first in the queue and may speak
		b.send(b.farther.getCRoom2SP_Speech_Req(new CRoom2SP_Speech_Req(b.uid, 0L, ROOM_OWNER, ROOM_SID, (short) 4097,
				(short) 65, (short) 50, b.info())));
		assertEquals("speechresp 65 0", b.expect("speechresp"));
		// The mic request with op 65 gives b the reply 65 with error 0, while a sees the queue
		// notice 49 and then speech 97 for 202.
		assertEquals("mic 49 202", a.expect("mic"));
		assertEquals("speech 97 202", a.expect("speech"));

		// voice over the session connection reaches the other member
		CP2SP_Stream voice = stream(b, 18, new byte[320]);
		byte[] packet = b.farther.getCP2SP_Stream(voice, new byte[1024]);
		// Voice goes over the session connection, not main, and reaches a through
		// ParseMsgInface_ParseAudio.
		assertTrue(b.sock.JavaSock_Send(b.session, packet, packet.length) > 0);
		assertEquals("audio 202 320", a.expect("audio"));

		// giving the mic back ends b's speech for the others
		b.send(b.farther.getCRoom2SP_Speech_Req(new CRoom2SP_Speech_Req(b.uid, 0L, ROOM_OWNER, ROOM_SID, (short) 4097,
				(short) 66, (short) 50, b.info())));
		// Op 66 gives the mic back: a sees 50 and 98 for 202, and the queue on the server is
		// empty.
		assertEquals("mic 50 202", a.expect("mic"));
		assertEquals("speech 98 202", a.expect("speech"));
		assertTrue(server.room(ROOM_SID).micQueue().isEmpty());

		// leaving
		b.send(b.farther.getCRoom2SP_LoginOut_Req(new CRoom2SP_LoginOut_Req(b.uid, 0L, ROOM_OWNER, ROOM_SID)));
		// The logout request produces member op 18 for the others, leaving one member in the room.
		assertEquals("member 18 202", a.expect("member"));
		assertEquals(1, server.room(ROOM_SID).memberInfos().size());
	}

	@Test
	public void heartbeatIsAnswered() {
		Member a = new Member(203);
		a.connect(seeds(a));
		a.send(a.farther.getCmanager2SP_Hello(new Cmanager2SP_Hello(a.uid)));
		a.expect("hello ack");
	}

	@Test
	public void statusBeforeEnteringARoomIsRefused() {
		Member a = new Member(204);
		a.connect(seeds(a));
		a.send(a.farther.getCRoom2SP_Status_Report(new CRoom2SP_Status_Report(a.uid, 0L, ROOM_OWNER, ROOM_SID, (short) 0x2002,
				(short) 0, (short) 19, (short) 0, a.info(), 0L)));
		// A status report from a member that has not entered the room is refused with error code
		// 1377.
		assertEquals("status 19 1377", a.expect("status 19"));
	}

	@Test
	public void secondMemberWaitsInTheMicQueue() {
		Member a = new Member(205);
		Member b = new Member(206);
		a.connect(seeds(a)).enter();
		b.connect(seeds(b)).enter();
		for (Member m : new Member[] { a, b }) {
			m.send(m.farther.getCRoom2SP_Speech_Req(new CRoom2SP_Speech_Req(m.uid, 0L, ROOM_OWNER, ROOM_SID, (short) 4097,
					(short) 65, (short) 50, m.info())));
			// Each request is confirmed before the next is sent, so the queue order is a and then
			// b.
			m.expect("speechresp 65");
		}
		assertEquals(Arrays.asList(205L, 206L), server.room(ROOM_SID).micQueue());
		// a gives the mic back: b speaks next
		a.send(a.farther.getCRoom2SP_Speech_Req(new CRoom2SP_Speech_Req(a.uid, 0L, ROOM_OWNER, ROOM_SID, (short) 4097,
				(short) 66, (short) 50, a.info())));
		// The prefix names 206, so only b's speech notice is accepted and any earlier speech event
		// is dropped.
		assertEquals("speech 97 206", b.expect("speech 97 206"));
	}
}
