/*
 * Relays Smack connection events from the IM connection to the application's chat listener and
 * back to the owning ImLoginManager. A close or a failed reconnect reports a failed login, and a
 * successful reconnect reports success. A reconnect countdown reaching zero asks the owner to
 * start or wake its login thread.
 */
package com.selsator.pangker.service;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;

final class ConnectionStateListener implements ConnectionListener
{
	final ImLoginManager owner;

	ConnectionStateListener(ImLoginManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void connectionClosed()
	{
		if (owner.app.getChatListener() != null) owner.app.getChatListener().onLoginFailed();
		if (owner.app.getOpenfireManager() != null)
		{
			// The owner's connectionListener is added to the connection only after a successful
			// login, so this detaches it from the closed connection.
			owner.app.getOpenfireManager().getConnection().removeConnectionListener(owner.connectionListener);
		}
	}

	@Override
	public void connectionClosedOnError(Exception e)
	{
		String format = "connectionClosedOnError》》》exception=%s";
		format = String.format(format, e);
		if (e instanceof XMPPException)
		{
			XMPPException xmppException = (XMPPException) e;
			StreamError error = xmppException.getStreamError();
			String errorCode = error.getCode();
			// The stream error code is compared with the string form of the conflict condition.
			// stopLoginThread also clears autoLogin, so no automatic login follows until
			// restartLoginThread.
			if (errorCode.equals(XMPPError.Condition.conflict.toString()))
			{
				owner.stopLoginThread();
			}
		}
	}

	@Override
	public void reconnectingIn(int seconds)
	{
		// 如果连接丢失，重新执行登陆操作。
		if (owner.app.getChatListener() != null) owner.app.getChatListener().onLoggingIn();
		// Every countdown tick reports logging-in, but only the tick at zero seconds starts or
		// wakes the login thread.
		if (seconds == 0)
		{
			owner.startLoginThread();
		}
	}

	@Override
	public void reconnectionFailed(Exception e)
	{
		if (owner.app.getChatListener() != null) owner.app.getChatListener().onLoginFailed();
	}

	@Override
	public void reconnectionSuccessful()
	{
		if (owner.app.getChatListener() != null) owner.app.getChatListener().onLoginSuccess();
	}
}
