package stub.room;

import com.selsator.pangker.group.P2PInterface;
import com.selsator.pangker.group.NP2TSSeedsReq;
import com.selsator.pangker.group.TS2NP_Seed_Resp;
import com.selsator.pangker.socket.CRecvData;
import com.selsator.pangker.socket.CSock;
import com.selsator.pangker.socket.ParseMsgInface;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the socket work of the room protocol's native libraries (ctp, tup, used through
 * socket/JavaSock): one instance per JavaSock. The main and the session connection to the room
 * server are TCP connections carrying RoomCodec packets. Packets read from a main connection added
 * with JavaSock_AddSock go to the listener's P2PInterface callbacks; packets read from the session
 * connection (voice) go whole to ParseMsgInface_ParseAudio.
 */
public final class SockLayer {

	private static final AtomicInteger IDS = new AtomicInteger(1);

	private final Map<Integer, Socket> socks = new HashMap<Integer, Socket>();
	private ParseMsgInface mainListener;
	private ParseMsgInface sessionListener;
	private volatile int lastError;

	public int epollCreate(int count) {
		return IDS.getAndIncrement();
	}

	public int getError() {
		return lastError;
	}

	public CSock servListen(ParseMsgInface listener) {
		mainListener = listener;
		return new CSock(IDS.getAndIncrement(), 0);
	}

	public CSock sessionServListen(ParseMsgInface listener) {
		sessionListener = listener;
		return new CSock(IDS.getAndIncrement(), 0);
	}

	public CSock connectTo(String host, int port) {
		Socket s = open(host, port);
		if (s == null) {
			return null;
		}
		CSock sock = new CSock(IDS.getAndIncrement(), 0);
		synchronized (socks) {
			socks.put(sock.getSockID(), s);
		}
		return sock;
	}

	/**
	 * Opens the session connection and binds it on the server to the main connection's user; returns
	 * once the server has answered that it is bound (voice to the user goes out from then on).
	 */
	public CSock sessionConnect(String host, int port, CSock main) {
		Socket mainSocket = socket(main);
		Socket s = open(host, port);
		if (s == null || mainSocket == null) {
			return null;
		}
		CSock sock = new CSock(IDS.getAndIncrement(), main.getSockID());
		synchronized (socks) {
			socks.put(sock.getSockID(), s);
		}
		byte[] bind = RoomCodec.pack(RoomCodec.SESSION_BIND, 0, null, intBytes(mainSocket.getLocalPort()));
		try {
			if (send(sock, bind, bind.length) < 0 || readPacket(new DataInputStream(s.getInputStream())) == null) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		startReader(s, true);
		return sock;
	}

	/** Starts reading the main connection; its packets go to the listener's callbacks. */
	public void addSock(CSock sock) {
		Socket s = socket(sock);
		if (s != null) {
			startReader(s, false);
		}
	}

	public int send(CSock sock, byte[] data, int size) {
		Socket s = socket(sock);
		if (s == null || data == null) {
			lastError = 9;
			return -1;
		}
		try {
			OutputStream out = s.getOutputStream();
			synchronized (s) {
				out.write(data, 0, Math.min(size, data.length));
				out.flush();
			}
			return size;
		} catch (IOException e) {
			lastError = 32;
			return -1;
		}
	}

	public void close(CSock sock) {
		if (sock == null) {
			return;
		}
		Socket s;
		synchronized (socks) {
			s = socks.remove(sock.getSockID());
		}
		closeQuietly(s);
	}

	/** Closes every connection, which ends their reader threads. */
	public void stopThread() {
		synchronized (socks) {
			for (Socket s : socks.values()) {
				closeQuietly(s);
			}
			socks.clear();
		}
	}

	/**
	 * Asks the seed server at host (host or host:port, else the setting pangker.room.seed.port, else
	 * defaultPort) for the room server; the answer fills seedResp and goes to poi. Returns 0, or -1
	 * when the seed server cannot be reached.
	 */
	public static int requestSeeds(String host, int defaultPort, NP2TSSeedsReq req, P2PInterface poi,
			TS2NP_Seed_Resp seedResp) {
		if (host == null) {
			return -1;
		}
		String h = host.replaceFirst("^[a-z]+://", "").replaceFirst("/.*$", "");
		int port = Integer.getInteger("pangker.room.seed.port", defaultPort);
		int colon = h.lastIndexOf(':');
		if (colon > 0) {
			port = Integer.parseInt(h.substring(colon + 1));
			h = h.substring(0, colon);
		}
		Socket s = open(h, port);
		if (s == null) {
			return -1;
		}
		try {
			s.setSoTimeout(5000);
			byte[] packet = RoomCodec.pack(RoomCodec.SEED_REQ, req);
			s.getOutputStream().write(packet);
			s.getOutputStream().flush();
			byte[] answer = readPacket(new DataInputStream(s.getInputStream()));
			TS2NP_Seed_Resp resp = (TS2NP_Seed_Resp) RoomCodec.decode(answer);
			if (resp == null) {
				return -1;
			}
			if (seedResp != null) {
				seedResp.setSenderUID(resp.getSenderUID());
				seedResp.setReceiverUID(resp.getReceiverUID());
				seedResp.setErrorCode(resp.getErrorCode());
				seedResp.setSeedList(resp.getSeedList());
				resp = seedResp;
			}
			if (poi != null) {
				poi.setTS2NP_Seed_Resp(resp);
			}
			return 0;
		} catch (IOException e) {
			return -1;
		} finally {
			closeQuietly(s);
		}
	}

	/** Reads one packet (head and body), or null at the end of the stream. */
	public static byte[] readPacket(DataInputStream in) throws IOException {
		byte[] head = new byte[RoomCodec.HEAD];
		try {
			in.readFully(head);
		} catch (java.io.EOFException e) {
			return null;
		}
		byte[] packet = new byte[RoomCodec.HEAD + RoomCodec.length(head)];
		System.arraycopy(head, 0, packet, 0, head.length);
		in.readFully(packet, RoomCodec.HEAD, packet.length - RoomCodec.HEAD);
		return packet;
	}

	private void startReader(final Socket s, final boolean session) {
		Thread reader = new Thread("room-" + (session ? "session" : "main") + "-reader") {
			@Override
			public void run() {
				try {
					DataInputStream in = new DataInputStream(s.getInputStream());
					byte[] packet;
					while ((packet = readPacket(in)) != null) {
						if (session) {
							if (sessionListener != null) {
								sessionListener.ParseMsgInface_ParseAudio(new CRecvData(packet.length, packet));
							}
						} else if (mainListener instanceof P2PInterface) {
							RoomCodec.dispatch(packet, (P2PInterface) mainListener);
						}
					}
				} catch (IOException e) {
					// connection closed
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private Socket socket(CSock sock) {
		if (sock == null) {
			return null;
		}
		synchronized (socks) {
			return socks.get(sock.getSockID());
		}
	}

	private static Socket open(String host, int port) {
		if (port <= 0) {
			return null;
		}
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, port), 5000);
			s.setTcpNoDelay(true);
			return s;
		} catch (IOException e) {
			return null;
		}
	}

	static byte[] intBytes(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	private static void closeQuietly(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

}
