/*
 * Stand-in for the app's IM server (an XMPP server that cannot be had here): Apache Vysper embedded,
 * listening on this machine only, with plain-text (SASL PLAIN) login over STARTTLS (Vysper always asks for it; TLS 1.2,
 * its key a throwaway self-signed one that the JDK's keytool makes at start), accounts and rosters
 * kept in memory. Accounts are added with addAccount(uid, password); when a backend stand-in's store is
 * attached (ChatApi does that), a user registered there (table "users": uid, password, impassword) gets
 * an IM account at its first login, with either password. When a session of an account announces a phone
 * (deviceUniqueID in its presence) other than that of the account's earlier session, the earlier session gets the
 * conflict notice (IQ <conflict xmlns="pangker:iq:conflict" deviceUniqueID="…"/>). What only the server sends (tips and
 * notices) goes out by push(); a friendship made or ended over IM (both subscribed) is kept in the backend's
 * friends table (ContactsApi.addFriends / removeFriends).
 */
package stub.im;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.transport.socket.SocketAcceptor;
import org.apache.vysper.charset.CharsetUtil;
import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.cryptography.TLSContextFactory;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.delivery.inbound.DeliveringInternalInboundStanzaRelay;
import org.apache.vysper.xmpp.modules.roster.RosterException;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.QueuedStanzaProcessor;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import stub.backend.Backend;
import stub.backend.ContactsApi;

public final class ImServer {

	/** The domain of the accounts (a jid is uid@DOMAIN) unless the setting pangker.im.domain names another. */
	public static final String DOMAIN = System.getProperty("pangker.im.domain", "localhost");

	static volatile Backend.Store backendStore;
	private static volatile Backend backend;
	private static volatile ImServer running;

	private final XMPPServer server;
	private final Accounts accounts = new Accounts();
	private final int port;

	private ImServer(int port) throws Exception {
		this.port = port;
		MemoryStorageProviderRegistry registry = new MemoryStorageProviderRegistry() {
			{
				// the accounts below stand in place of the registry's own user store
				overridePolicy = OverridePolicy.ACCEPT;
				add(accounts);
				add(new Rosters());
			}
		};
		server = new XMPPServer(DOMAIN);
		server.setStorageProviderRegistry(registry);
		// Vysper always negotiates STARTTLS first: a throwaway self-signed key made with the JDK's keytool
		final byte[] key = selfSignedKeyStore();
		server.setTLSCertificateInfo(new ByteArrayInputStream(key), KEY_PASSWORD);
		TCPEndpoint endpoint = new TCPEndpoint();
		endpoint.setPort(port);
		server.addEndpoint(endpoint);
		server.start();
		server.addModule(new PangkerIqModule());
		// Vysper answers stanzas on a pool of 10 threads, and a session marks its stream header written only after the
		// write: a client's next stanza, answered on another thread meanwhile, got a second header (Smack's parser
		// fails on it). One thread answers them in order, as a server does.
		Field answering = QueuedStanzaProcessor.class.getDeclaredField("executor");
		answering.setAccessible(true);
		answering.set(server.getServerRuntimeContext().getStanzaProcessor(), Executors.newSingleThreadExecutor());
		// A stanza for another user goes on to Vysper's relay, which delivers on a pool of threads too: two texts sent
		// back to back could arrive swapped. One thread delivers them in order.
		Field internalRelay = StanzaRelayBroker.class.getDeclaredField("internalRelay");
		internalRelay.setAccessible(true);
		Field delivering = DeliveringInternalInboundStanzaRelay.class.getDeclaredField("executor");
		delivering.setAccessible(true);
		delivering.set(internalRelay.get(server.getServerRuntimeContext().getStanzaRelay()), Executors.newSingleThreadExecutor());
		// Smack 3.2.1 (the app's IM library) can hang in disconnect(): its reader holds the stream's lock until
		// the server speaks, and its writer may miss the shutdown and never send the stream's end. A session
		// is closed here as servers do: 3 s after its client said it is leaving (unavailable presence), or
		// when it has not logged in 10 s after it opened. (Added to the chain that the endpoint makes when it
		// starts, which it keeps to itself.)
		Field acceptor = TCPEndpoint.class.getDeclaredField("acceptor");
		acceptor.setAccessible(true);
		((SocketAcceptor) acceptor.get(endpoint)).getFilterChain().addFirst("closer", new IoFilterAdapter() {
			@Override
			public void sessionOpened(NextFilter next, final IoSession session) throws Exception {
				closeLater(session, 10, true);
				next.sessionOpened(session);
			}

			@Override
			public void messageReceived(NextFilter next, IoSession session, Object message) throws Exception {
				String stanza = text(message);
				if (stanza.contains("<presence") && stanza.contains("type=\"unavailable\"")) {
					closeLater(session, 3, false);
				}
				if (stanza.contains("<presence") && stanza.contains("deviceUniqueID")) {
					phoneAnnounced(session, stanza);
				} else if (stanza.startsWith("<iq") && stanza.contains("id=\"conflict-") && stanza.trim().endsWith("</iq>")) {
					// the phone's answer to the conflict notice is taken here: Vysper ends a stream that sends it an error IQ
					return;
				} else if (stanza.startsWith("<iq") && stanza.contains("jabber:iq:auth") && session.getAttribute(LOGGED_IN) == null) {
					// the old login (XEP-0078, Smack's fallback when SASL fails, e.g. no user yet): the app's server
					// refuses it at once with an error IQ; Vysper ends the stream, and Smack waits 5 s in login for a reply
					Matcher id = Pattern.compile("id=\"([^\"]*)\"").matcher(stanza);
					((SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION)).getResponseWriter().write(
							StanzaBuilder.createIQStanza(null, null, IQStanzaType.ERROR, id.find() ? id.group(1) : "").startInnerElement("error", "jabber:client")
									.addAttribute("type", "auth").startInnerElement("not-authorized", "urn:ietf:params:xml:ns:xmpp-stanzas").endInnerElement().endInnerElement().build());
					return;
				}
				// Vysper's tokenizer decodes every session's bytes with one shared decoder, and sessions are read on
				// several threads: two clients read at once broke one's stream. The codec (the next filter) decodes
				// one session at a time.
				synchronized (CharsetUtil.UTF8_DECODER) {
					next.messageReceived(session, message);
				}
			}

			@Override
			public void filterWrite(NextFilter next, IoSession session, WriteRequest request) throws Exception {
				if (session.getAttribute(LOGGED_IN) == null) {
					String stanza = text(request.getMessage());
					if (stanza.contains("<success") && stanza.contains("xmpp-sasl")) {
						session.setAttribute(LOGGED_IN, Boolean.TRUE);
					}
				}
				next.filterWrite(session, request);
			}
		});
		// Vysper's codec encodes every session's stanzas with one shared encoder, and the answering and delivering
		// threads both write: a write holds it through the codec (after this filter), so one stanza is encoded at a time.
		((SocketAcceptor) acceptor.get(endpoint)).getFilterChain().addLast("encoding", new IoFilterAdapter() {
			@Override
			public void filterWrite(NextFilter next, IoSession session, WriteRequest request) throws Exception {
				synchronized (CharsetUtil.UTF8_ENCODER) {
					next.filterWrite(session, request);
				}
			}
		});
		// Vysper's MINA 2.0.2 SSL filter stalls in a TLS 1.3 handshake (which Robolectric's Conscrypt provider
		// negotiates): the same key, offered over TLS 1.2
		((DefaultServerRuntimeContext) server.getServerRuntimeContext()).setTlsContextFactory(new TLSContextFactory() {
			public SSLContext getSSLContext() throws GeneralSecurityException, IOException {
				KeyStore store = KeyStore.getInstance("JKS");
				store.load(new ByteArrayInputStream(key), KEY_PASSWORD.toCharArray());
				KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keys.init(store, KEY_PASSWORD.toCharArray());
				SSLContext tls = SSLContext.getInstance("TLSv1.2");
				tls.init(keys.getKeyManagers(), null, null);
				return tls;
			}
		});
	}

	private static final String KEY_PASSWORD = "stand-in";

	/** The deviceUniqueID property of the app's client info presence (Smack's properties extension). */
	private static final Pattern DEVICE = Pattern.compile("<name>deviceUniqueID</name>\\s*<value[^>]*>([^<]*)</value>");

	/** Each account's latest session that announced its phone, with that phone's id. */
	private final Map<String, Object[]> phones = new ConcurrentHashMap<String, Object[]>();

	/** A session announced its phone: the account's earlier session, still open on another phone, is told of the conflict. */
	private void phoneAnnounced(IoSession session, String stanza) {
		Matcher device = DEVICE.matcher(stanza);
		SessionContext context = (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
		if (!device.find() || context == null || context.getInitiatingEntity() == null) {
			return;
		}
		Object[] earlier = phones.put(context.getInitiatingEntity().getNode(), new Object[] { device.group(1), context });
		SessionContext other = earlier == null ? null : (SessionContext) earlier[1];
		if (other != null && other != context && !device.group(1).equals(earlier[0]) && other.getState() != SessionState.ENDED
				&& other.getState() != SessionState.CLOSED) {
			other.getResponseWriter().write(StanzaBuilder.createIQStanza(context.getServerJID(), other.getInitiatingEntity(),
					IQStanzaType.SET, "conflict-" + other.nextSequenceValue()).startInnerElement("conflict", "pangker:iq:conflict")
					.addAttribute("deviceUniqueID", device.group(1)).endInnerElement().build());
		}
	}

	private static final String LOGGED_IN = "stub.im.loggedIn";

	private static String text(Object message) {
		if (!(message instanceof IoBuffer)) {
			return "";
		}
		IoBuffer bytes = ((IoBuffer) message).duplicate();
		byte[] text = new byte[bytes.remaining()];
		bytes.get(text);
		return new String(text, StandardCharsets.UTF_8);
	}

	private static void closeLater(final IoSession session, int seconds, final boolean unlessLoggedIn) {
		CLOSER.schedule(new Runnable() {
			public void run() {
				if (!unlessLoggedIn || session.getAttribute(LOGGED_IN) == null) {
					session.close(true);
				}
			}
		}, seconds, TimeUnit.SECONDS);
	}

	private static final ScheduledExecutorService CLOSER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImServer-closer");
			t.setDaemon(true);
			return t;
		}
	});

	private static byte[] selfSignedKeyStore() throws Exception {
		File dir = Files.createTempDirectory("imstub").toFile();
		File jks = new File(dir, "im.jks");
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "im", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=" + DOMAIN, "-storetype", "JKS", "-keystore", jks.getPath(),
				"-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		byte[] bytes = Files.readAllBytes(jks.toPath());
		jks.delete();
		dir.delete();
		return bytes;
	}

	/** Starts the server on the port (0: a free one); it listens on this machine's addresses. */
	public static synchronized ImServer start(int port) throws Exception {
		if (port == 0) {
			try (ServerSocket probe = new ServerSocket(0)) {
				port = probe.getLocalPort();
			}
		}
		ImServer s = new ImServer(port);
		running = s;
		return s;
	}

	/** The server last started, or null. */
	public static ImServer current() {
		return running;
	}

	/** Users registered at this backend get IM accounts too. */
	public static void attach(Backend b) {
		backend = b;
		backendStore = b.store;
	}

	public int port() {
		return port;
	}

	/** Stops in the background: MINA can block closing a TLS session that the client dropped. */
	public void stop() {
		Thread stopper = new Thread("ImServer-stop") {
			@Override
			public void run() {
				server.stop();
			}
		};
		stopper.setDaemon(true);
		stopper.start();
		try {
			stopper.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (running == this) {
			running = null;
		}
	}

	/** Adds (or changes the password of) the account uid@DOMAIN. */
	public void addAccount(String uid, String password) {
		accounts.passwords.put(uid, password);
	}

	public boolean hasAccount(String uid) {
		return accounts.passwords.containsKey(uid);
	}

	private static final AtomicLong PUSHED = new AtomicLong();

	/**
	 * Sends uid@DOMAIN a message from the server (the domain's jid), as the app's server sends its tips and
	 * notices: type "normal" or "chat", the subject (none if null), the body, an empty element named tip (none if null) and Smack's
	 * message properties (a String as text, a byte[] as a serialized java-object, see javaEnum). Nothing when
	 * no server runs; a user not online misses it.
	 */
	public static void push(String uid, String type, String subject, String body, String tip, Map<String, Object> properties) {
		ImServer s = running;
		if (s == null || uid == null || uid.isEmpty()) {
			return;
		}
		StanzaBuilder m = new StanzaBuilder("message", "jabber:client").addAttribute("from", DOMAIN)
				.addAttribute("to", uid + "@" + DOMAIN).addAttribute("type", type)
				.addAttribute("id", "push" + PUSHED.incrementAndGet());
		if (subject != null) {
			m.startInnerElement("subject", "jabber:client").addText(subject).endInnerElement();
		}
		m.startInnerElement("body", "jabber:client").addText(body).endInnerElement();
		if (tip != null) {
			m.startInnerElement(tip, "pangker:tip").endInnerElement();
		}
		if (properties != null && !properties.isEmpty()) {
			String ns = "http://www.jivesoftware.com/xmlns/xmpp/properties";
			m.startInnerElement("properties", ns);
			for (Map.Entry<String, Object> p : properties.entrySet()) {
				boolean object = p.getValue() instanceof byte[];
				m.startInnerElement("property", ns).startInnerElement("name", ns).addText(p.getKey()).endInnerElement()
						.startInnerElement("value", ns).addAttribute("type", object ? "java-object" : "string")
						.addText(object ? Base64.getEncoder().encodeToString((byte[]) p.getValue()) : String.valueOf(p.getValue()))
						.endInnerElement().endInnerElement();
			}
			m.endInnerElement();
		}
		try {
			s.server.getServerRuntimeContext().getStanzaRelay().relay(EntityImpl.parse(uid + "@" + DOMAIN), m.build(),
					IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A constant of the app's enum (e.g. com.pangker.xmpp.SystemNotice$SystemNoticeType) as Java serializes it. */
	public static byte[] javaEnum(String className, String constant) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeShort(0xaced); // stream magic, version 5
			out.writeShort(5);
			out.writeByte(0x7e); // an enum constant: its class (serialVersionUID 0, serializable enum, no fields) ...
			for (String c : new String[] { className, "java.lang.Enum" }) {
				out.writeByte(0x72);
				out.writeUTF(c);
				out.writeLong(0L);
				out.writeByte(0x12);
				out.writeShort(0);
				out.writeByte(0x78);
			}
			out.writeByte(0x70); // ... whose superclass (Enum) has none
			out.writeByte(0x74); // ... and its name
			out.writeUTF(constant);
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Rosters in memory; a friendship (subscription both ways) made or ended is kept at the backend too. Vysper
	 * changes a roster item in place before it stores it again, so the pairs seen both ways are kept here.
	 */
	private static final class Rosters extends MemoryRosterManager {
		private final Map<String, Boolean> both = new ConcurrentHashMap<String, Boolean>();

		@Override
		public void addContact(Entity jid, RosterItem item) throws RosterException {
			super.addContact(jid, item);
			friends(jid, item.getJid(), item.isBoth());
		}

		@Override
		public void removeContact(Entity jid, Entity contact) throws RosterException {
			super.removeContact(jid, contact);
			friends(jid, contact, false);
		}

		private void friends(Entity jid, Entity contact, boolean are) {
			String pair = jid.getNode() + ":" + contact.getNode();
			boolean were = are ? both.put(pair, Boolean.TRUE) != null : both.remove(pair) != null;
			Backend b = backend;
			if (b != null && are && !were) {
				ContactsApi.addFriends(b, jid.getNode(), contact.getNode());
			} else if (b != null && were && !are) {
				ContactsApi.removeFriends(b, jid.getNode(), contact.getNode());
			}
		}
	}

	/** Accounts in memory, plus the backend's registered users. */
	private static final class Accounts implements UserAuthorization, AccountManagement {
		final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

		private boolean known(String uid) {
			if (passwords.containsKey(uid)) {
				return true;
			}
			Backend.Store store = backendStore;
			return store != null && store.table("users").containsKey(uid);
		}

		private boolean check(String uid, String password) {
			if (uid == null || password == null) {
				return false;
			}
			String own = passwords.get(uid);
			if (own != null) {
				return own.equals(password);
			}
			Backend.Store store = backendStore;
			Map<String, Object> user = store == null ? null : store.table("users").get(uid);
			if (user == null) {
				return false;
			}
			if (password.equals(String.valueOf(user.get("password"))) || password.equals(String.valueOf(user.get("impassword")))) {
				passwords.put(uid, password);
				return true;
			}
			return false;
		}

		public boolean verifyCredentials(Entity jid, String password, Object credentials) {
			return check(jid.getNode(), password);
		}

		public boolean verifyCredentials(String username, String password, Object credentials) {
			String uid = username.contains("@") ? username.substring(0, username.indexOf('@')) : username;
			return check(uid, password);
		}

		public void addUser(Entity jid, String password) {
			passwords.put(jid.getNode(), password);
		}

		public void changePassword(Entity jid, String password) {
			passwords.put(jid.getNode(), password);
		}

		public boolean verifyAccountExists(Entity jid) {
			return known(jid.getNode());
		}
	}

	/** Starts the server on the port given (default: setting pangker.im.port, else 15222) and keeps it running. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("pangker.im.port", 15222);
		start(port);
		System.out.println("IM stand-in (XMPP) listening on port " + port + ", domain " + DOMAIN);
	}
}
