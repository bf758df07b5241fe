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
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", im.port(), "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		config.setSelfSignedCertificateEnabled(true);
		config.setVerifyChainEnabled(false);
		config.setVerifyRootCAEnabled(false);
		config.setNotMatchingDomainCheckEnabled(false);
		config.setExpiredCertificatesCheckEnabled(false);
		config.setDebuggerEnabled(true);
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
