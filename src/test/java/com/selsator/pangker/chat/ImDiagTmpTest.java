package com.selsator.pangker.chat;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.im.ImServer;

@RunWith(RobolectricTestRunner.class)
public class ImDiagTmpTest {
	@Test
	public void diag() throws Exception {
		ImServer im = ImServer.start(0);
		im.addAccount("20001", "pw1");
		System.out.println("DIAG providers " + java.util.Arrays.toString(java.security.Security.getProviders()));
		System.out.println("DIAG default ctx " + javax.net.ssl.SSLContext.getInstance("TLS").getProvider());
		java.lang.reflect.Field f = ImServer.class.getDeclaredField("server"); f.setAccessible(true);
		org.apache.vysper.xmpp.server.XMPPServer xs = (org.apache.vysper.xmpp.server.XMPPServer) f.get(im);
		javax.net.ssl.SSLContext sctx = ((org.apache.vysper.xmpp.server.DefaultServerRuntimeContext) xs.getServerRuntimeContext()).getSslContext();
		System.out.println("DIAG server ctx " + sctx.getProvider() + " " + sctx.getProtocol());
		final java.security.KeyStore ks = java.security.KeyStore.getInstance("JKS");
		java.lang.reflect.Method m = ImServer.class.getDeclaredMethod("selfSignedKeyStore"); m.setAccessible(true);
		ks.load(new java.io.ByteArrayInputStream((byte[]) m.invoke(null)), "stand-in".toCharArray());
		((org.apache.vysper.xmpp.server.DefaultServerRuntimeContext) xs.getServerRuntimeContext()).setTlsContextFactory(new org.apache.vysper.xmpp.cryptography.TLSContextFactory() {
			public javax.net.ssl.SSLContext getSSLContext() throws java.security.GeneralSecurityException {
				javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509", "SunJSSE");
				kmf.init(ks, "stand-in".toCharArray());
				javax.net.ssl.SSLContext c = javax.net.ssl.SSLContext.getInstance("TLS", "SunJSSE");
				c.init(kmf.getKeyManagers(), null, null);
				return c;
			}
		});
		System.out.println("DIAG server ctx now " + ((org.apache.vysper.xmpp.server.DefaultServerRuntimeContext) xs.getServerRuntimeContext()).getSslContext().getProvider());
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", im.port(), "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		config.setSelfSignedCertificateEnabled(true);
		config.setVerifyChainEnabled(false);
		config.setVerifyRootCAEnabled(false);
		config.setNotMatchingDomainCheckEnabled(false);
		config.setExpiredCertificatesCheckEnabled(false);
		config.setDebuggerEnabled(true); System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
		XMPPConnection c = new XMPPConnection(config);
		try {
			c.connect();
			System.out.println("DIAG connected secure=" + c.isSecureConnection());
			c.login("20001", "pw1", "pangker");
			System.out.println("DIAG logged in " + c.isAuthenticated());
		} catch (Throwable t) {
			System.out.println("DIAG failed");
			t.printStackTrace(System.out);
		} finally {
			c.disconnect();
			im.stop();
		}
	}
}
