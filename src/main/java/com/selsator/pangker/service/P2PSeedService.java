/*
 * Asks the tracker server for seed peers of a user group and stores the first returned peer as the
 * application's GroupPort. startRequesting schedules SeedRequestTask every 3 seconds. Each run
 * sends a request through P2PFarther with this object as the P2PInterface receiver and adds one to
 * requestCount. The reply comes to setTS2NP_Seed_Resp, which on error code 0 and a non-empty seed
 * list sets the port, reports the count to the SeedCountListener and cancels the timer. The other
 * P2PInterface callbacks are left empty.
 */
package com.selsator.pangker.service;

import android.content.Context;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.group.Cmanager2SP_Hello;
import com.selsator.pangker.group.NP2TSSeedsReq;
import com.selsator.pangker.group.P2PFarther;
import com.selsator.pangker.group.P2PInterface;
import com.selsator.pangker.group.SP2CRoom_Conf_Resp;
import com.selsator.pangker.group.SP2CRoom_SpeechListStatus_Notify;
import com.selsator.pangker.group.SP2CRoom_SpeechList_Rsep;
import com.selsator.pangker.group.SP2CRoom_Speech_Notify;
import com.selsator.pangker.group.SP2CRoom_Speech_Resp;
import com.selsator.pangker.group.SP2CRoom_Status_Notify;
import com.selsator.pangker.group.SP2CRoom_Status_Resp;
import com.selsator.pangker.group.SP2Client_Hello_ACK;
import com.selsator.pangker.group.SP2Client_NotRead_Resp;
import com.selsator.pangker.group.SP2Cmanager_Login_Resp;
import com.selsator.pangker.group.SP2Croom_UserList_Resp;
import com.selsator.pangker.group.SP2File_Upload_Resp;
import com.selsator.pangker.group.SP2NextHop_Stream;
import com.selsator.pangker.group.SeedInfo;
import com.selsator.pangker.group.TS2NP_Seed_Resp;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.socket.CRecvData;
import com.selsator.pangker.socket.GroupPort;
import com.selsator.pangker.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

public final class P2PSeedService implements P2PInterface
{
	P2PFarther p2pFarther = new P2PFarther();
	private final String serverName = "GspSeedServer";
	/**
	 * Same value as the port literal that SeedRequestTask passes to getNP2TS_Seeds.
	 */
	private final short serverPort = 3434;
	PangkerApplication app;
	private Context context;
	/**
	 * Also acts as a stop switch: SeedRequestTask sends nothing while this is null, so reset()
	 * halts requests even though the timer keeps firing.
	 */
	SeedCountListener listener;
	private TimerTask seedTask;
	private Timer seedTimer;
	/**
	 * Incremented on the timer thread once per request sent, reported on success, and set back to
	 * 0 by reset().
	 */
	int requestCount = 0;
	
	@Override
	public void setClient2SP_Hello(Cmanager2SP_Hello resp)
	{

	}

	@Override
	public void setSP2File_Upload_Resp(SP2File_Upload_Resp resp)
	{

	}

	@Override
	public void setSP2Cmanager_Login_Resp(SP2Cmanager_Login_Resp resp)
	{

	}

	@Override
	public void setSP2Client_NotRead_Resp(SP2Client_NotRead_Resp resp, CRecvData recvData)
	{

	}

	@Override
	public void setTS2NP_Seed_Resp(TS2NP_Seed_Resp resp)
	{
		// A nonzero error code, a missing list or an empty list leaves the timer running, so the
		// next tick asks again.
		if (resp.getErrorCode() != 0)
			return;
		SeedInfo[] infos = resp.getSeedList();
		if (infos == null)
			return;
		if (infos.length > 0)
		{
			// Only the first seed is used: its IP becomes a string, and its two ports become the
			// TUP port and the session port.
			SeedInfo info = infos[0];
	        GroupPort groupPort = new GroupPort();  
	        groupPort.setP2P_SERVER(CommonUtil.ipToString(info.getIP()));	
	        groupPort.setP2PSERVER_TUP_PORT(info.getRePort());
	        groupPort.setP2PSERVER_SESSION_PORT(info.getUnRePort()); 
	        app.setGroupPort(groupPort);
	        String format = "getNP2TS_Seeds 成功!=>%s, time=>%s";
	        format = String.format(format, app.getGroupPort(), requestCount);
			if (listener != null)
			{
				listener.onCount(requestCount);
			}
			// Stops further requests; the listener stays set until reset().
			cancelTasks();
		}
	}

	@Override
	public void setSP2Croom_UserList_Resp(SP2Croom_UserList_Resp resp, final CRecvData recvData)
	{

	}

	@Override
	public void connDown()
	{

	}

	@Override
	public void setSP2NextHop_Stream(SP2NextHop_Stream resp, CRecvData recvData)
	{

	}

	@Override
	public void setSP2Client_Hello_ACK(SP2Client_Hello_ACK resp)
	{

	}

	@Override
	public void setSP2CRoom_Status_Resp(SP2CRoom_Status_Resp resp)
	{

	}

	@Override
	public void setSP2CRoom_Status_Notify(SP2CRoom_Status_Notify resp, CRecvData recvData)
	{
	}

	@Override
	public void setSP2CRoom_Conf_Resp(SP2CRoom_Conf_Resp resp)
	{

	}

	@Override
	public void setSP2CRoom_Speech_Resp(SP2CRoom_Speech_Resp resp)
	{

	}

	@Override
	public void setSP2CRoom_SpeechListStatus_Notify(SP2CRoom_SpeechListStatus_Notify resp)
	{
	}

	@Override
	public void setSP2CRoom_Speech_Notify(SP2CRoom_Speech_Notify resp)
	{
	}

	@Override
	public void setSP2CRoom_SpeechList_Rsep(SP2CRoom_SpeechList_Rsep resp, CRecvData recvData)
	{

	}

	public P2PSeedService(Context context)
	{
		super();
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
	}

	/**
	 * Builds the seed request for the given sender and group.
	 */
	static NP2TSSeedsReq createSeedsRequest(String senderUid, UserGroup group)
	{
		// The ids are parsed from strings with CommonUtil.parseLong, and the key, request type and
		// service type are fixed constants.
		NP2TSSeedsReq perSeedsReq = new NP2TSSeedsReq();
		perSeedsReq.setSenderUID(CommonUtil.parseLong(senderUid));
		perSeedsReq.setOwnerSID(CommonUtil.parseLong(group.getGroupSid()));
		perSeedsReq.setOwnerUID(CommonUtil.parseLong(group.getUid()));
		perSeedsReq.setRkey((short) 8194);
		perSeedsReq.setReqType((short) 1);
		perSeedsReq.setsType((short) 18);
		return perSeedsReq;
	}

	private void cancelTasks()
	{
		if (seedTask != null)
		{
			seedTask.cancel();
			seedTask = null;
		}
		if (seedTimer != null)
		{
			// The timer is cancelled but not nulled. startRequesting always builds a new Timer, as
			// a cancelled one cannot schedule again.
			seedTimer.cancel();
		}
	}

	public void reset()
	{
		requestCount = 0;
		listener = null;
	}

	/**
	 * requestCount is not cleared here, so call reset() first to count from zero.
	 */
	public void startRequesting(UserGroup userGroup, SeedCountListener listener)
	{
		this.listener = listener;
		// Cancels any earlier run so only one seed timer is active. The first request goes out at
		// once, then every 3,000 ms until a seed arrives.
		cancelTasks();
		seedTask = new SeedRequestTask(this, userGroup);
		seedTimer = new Timer();
		seedTimer.schedule(seedTask, 0, 3000L);
	}

}
