/*
 * Drives the IM login lifecycle. A LoginThread loops calling login(), which builds a fresh
 * OpenfireManager through the application and logs in with the stored credentials. On success it
 * attaches the packet and connection listeners, and it broadcasts the outcome as
 * BROADCAST_IM_ACTION. State strings go through handleLoginState to MainActivity and the chat
 * listener. Network changes arrive through NetStateForwarder: connectivity starts or wakes the
 * thread, and loss tears the session down with disconnect(). autoLogin is shared with the thread
 * and gates its loop.
 */
package com.selsator.pangker.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.receiver.NetChangeListener;
import com.selsator.pangker.receiver.NetChangeReceiver;
import com.selsator.pangker.util.NetworkUtil;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Manages login to the IM connection with automatic retry and network
 * monitoring.
 */
public final class ImLoginManager
{
	/**
	 * stopLoginThread sets this to null, which makes the next startLoginThread create a new thread
	 * instead of waking the old one.
	 */
	private LoginThread loginThread;
	PangkerApplication app;
	Context context;
	/**
	 * LoginThread reads this at the top of each pass, and false ends its loop.
	 */
	boolean autoLogin = true;
	private NetChangeReceiver netChangeReceiver;
	/**
	 * Lets destroy() unregister the receiver only when registerNetReceiver ran.
	 */
	private boolean receiverRegistered = false;
	private PacketListener packetListener;

	public void onLoginFailed()
	{
		LoginThread.resetLoginState();
	}

	/**
	 * Handles login state and forwards it to the chat listener and to the main screen (message 256).
	 */
	final void handleLoginState(String state)
	{
		// Dispatched before the branches, so MainActivity receives any state string, even one that
		// no branch below matches.
		app.getApiManager().dispatchMessage(MainActivity.class.getName(), Message.obtain(null, 256, state));
		// These literals must match exactly the strings that LoginThread and disconnect() pass in.
		if ("OF_LOGIN_NONETWORK".equals(state))
		{
			if (app.getChatListener() != null) app.getChatListener().onNoNetwork();
		} else if ("OF_LOGIN_SUCESS".equals(state))
		{
			if (app.getChatListener() != null) app.getChatListener().onLoginSuccess();
		} else if ("OF_LOGIN_LOGDING".equals(state))
		{
			if (app.getChatListener() != null) app.getChatListener().onLoggingIn();
		} else if ("OF_LOGIN_FAIL".equals(state))
		{
			if (app.getChatListener() != null) app.getChatListener().onLoginFailed();
		}
	}

	static boolean isNetworkAvailable(ImLoginManager manager)
	{
		return NetworkUtil.isNetworkAvailable(manager.context);
	}

	/**
	 * Attempts to log in to the IM connection. Returns true if successful.
	 */
	final boolean login()
	{
		try
		{
			Intent intent = new Intent("BROADCAST_IM_ACTION");
			OpenfireManager openfireManager = app.createOpenfireManager(connectionListener);
			boolean success = false;
			// When provider registration fails, no login is tried; disconnect() tears down
			// whatever manager is current and also reports OF_LOGIN_FAIL.
			if (openfireManager.registerProviders())
			{
				if (openfireManager.login(app.getUserId2(), app.getPassword2()))
				{
					success = true;
					XMPPConnection conn = openfireManager.getConnection();
					// 添加接收包处理器，并处理好友申请消息
					try
					{
						// Errors while attaching listeners or setting the roster mode are
						// swallowed, so the login still counts as successful and is broadcast as
						// logged in.
						conn.addPacketListener(packetListener, null);
						// Manual mode makes Smack neither accept nor reject subscription requests
						// on its own, leaving them to the packet listener.
						conn.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
						// This is the only place the listener is added; disconnect() and
						// connectionClosed remove it again.
						conn.addConnectionListener(connectionListener);
					} catch (Exception e)
					{
					}
					// 登陆成功后上传客户端信息
					openfireManager.sendClientInfo(app.getUserId2());
					intent.putExtra("IM_STATUS_ISLOGGED", true);
					context.sendBroadcast(intent);
				} else
				{
					// a login that a newer one has replaced (the service made anew) leaves the newer connection up
					if (app.getOpenfireManager() == openfireManager) disconnect();
					intent.putExtra("IM_STATUS_ISLOGGED", false);
					context.sendBroadcast(intent);
				}
			} else
			{
				disconnect();
				intent.putExtra("IM_STATUS_ISLOGGED", false);
				context.sendBroadcast(intent);
			}
			return success;
		} catch (Exception e)
		{
			// Any exception yields false with no broadcast, and LoginThread treats that as a
			// failed attempt and waits three seconds.
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.reportException(e, getClass());
			return false;
		}
	}

	final void disconnect()
	{
		OpenfireManager openfireManager = app.getOpenfireManager();
		if (openfireManager != null)
		{
			// The listener is removed while the connection is still reachable. The manager is then
			// disconnected, reset and released, and OF_LOGIN_FAIL is reported even when no manager
			// existed.
			if (openfireManager.getConnection() != null) openfireManager.getConnection().removeConnectionListener(connectionListener);
			openfireManager.disconnect();
			openfireManager.reset();
		}
		app.releaseOpenfireManager();
		handleLoginState("OF_LOGIN_FAIL");
	}

	final synchronized void startLoginThread()
	{
		// There are three cases. With no thread yet, one is started. A live thread whose running
		// flag is set is woken so that it retries at once, for example cutting short its 30-second
		// no-network wait. A stopped or finished thread is replaced by a new one.
		if (loginThread == null)
		{
			loginThread = new LoginThread(this);
			loginThread.start();
		} else if (loginThread.isAlive() && loginThread.isRunning())
		{
			// notifyAll needs the thread's own monitor, which is the lock LoginThread waits on.
			synchronized (loginThread)
			{
				loginThread.notifyAll();
			}
		} else
		{
			loginThread = new LoginThread(this);
			loginThread.start();
		}
	}

	public ImLoginManager(Context context, PacketListener packetListener)
	{
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
		this.packetListener = packetListener;
		this.netChangeReceiver = new NetChangeReceiver();
	}

	/**
	 * The same instance must be used when adding and removing, or removal from the connection
	 * would not match.
	 */
	ConnectionListener connectionListener = new ConnectionStateListener(this);

	private NetChangeListener netStateListener = new NetStateForwarder(this);

	public void registerNetReceiver()
	{
		netChangeReceiver.register(context, netStateListener);
		receiverRegistered = true;
	}

	public void unregisterNetReceiver()
	{
		receiverRegistered = false;
		netChangeReceiver.unregister(context);
	}

	public void onNetworkAvailable()
	{
		startLoginThread();
		// The state reads OF_LOGIN_FAIL until the login thread's next pass reports its own state.
		handleLoginState("OF_LOGIN_FAIL");
	}

	public void stopLoginThread()
	{
		// The thread is flagged but not notified, so it leaves its loop only after its current
		// wait ends.
		autoLogin = false;
		if (loginThread != null)
		{
			synchronized (loginThread)
			{
				loginThread.requestStop();
				loginThread = null;
			}
		}
	}

	public void restartLoginThread()
	{
		// This must be set before the new thread starts, because run() breaks at once when
		// autoLogin is false.
		autoLogin = true;
		if (loginThread != null)
		{
			synchronized (loginThread)
			{
				if (loginThread.isAlive()) loginThread.requestStop();
			}
		}

		loginThread = new LoginThread(this);
		loginThread.start();
	}

	public void destroy()
	{
		// Any exception here is reported instead of thrown. Once netChangeReceiver is null,
		// register and unregister must not be called again.
		try
		{
			stopLoginThread();
			if (receiverRegistered)
			{
				netChangeReceiver.unregister(context);
			}
			netChangeReceiver = null;
		} catch (Exception e)
		{
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.reportException(e, getClass());
		}
	}
}
