/*
 * Background loop that keeps the IM session logged in for ImLoginManager. Each pass checks
 * autoLogin and the network, then waits 30 seconds without network, waits 60 seconds while online,
 * or calls login() and waits 3 seconds after a failure. Every wait is on this thread's monitor, so
 * a notifyAll from startLoginThread cuts it short.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.chat.OpenfireManager;

public final class LoginThread extends Thread
{
	private boolean running = true;
	final ImLoginManager owner;

	public LoginThread(ImLoginManager owner)
	{
		this.owner = owner;
	}

	public static void resetLoginState()
	{
	}

	public void requestStop()
	{
		running = false;
	}
	
	public boolean isRunning()
	{
		return running;
	}

	@Override
	public void run()
	{
		super.run();
		while (running)
		{
			if (!owner.autoLogin) break;
			try
			{
				OpenfireManager ofMangager = owner.app.getOpenfireManager();
				if (!ImLoginManager.isNetworkAvailable(owner))
				{
					// 检测到没有网络。
					owner.handleLoginState("OF_LOGIN_NONETWORK");
					synchronized (this)
					{
						// 网络没有连接的情况，等待较长时间后再尝试登陆。
						wait(30 * 1000);
					}
					continue;
				}
				if (ofMangager.isOnline())
				{
					owner.handleLoginState("OF_LOGIN_SUCESS");
					// 该用户一直处于登陆状态。
					synchronized (this)
					{
						wait(60 * 1000);
					}
					continue;
				}
				// 用户未登录
				owner.handleLoginState("OF_LOGIN_LOGDING");
				boolean success = owner.login();
				if (success)
				{
					owner.handleLoginState("OF_LOGIN_SUCESS");
					// Downloads start only after a fresh login, not on passes where the session
					// was already online.
					owner.app.getDownloadManager().startDownloads();
				} else
				{
					owner.handleLoginState("OF_LOGIN_FAIL");
					synchronized (this)
					{
						// 等待三秒再尝试
						wait(3 * 1000);
					}
				}
			} catch (InterruptedException e)
			{
				// An interrupt is reported and the loop goes on while running and autoLogin stay
				// set.
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.reportException(e, getClass());
			}
		}
	}
}
