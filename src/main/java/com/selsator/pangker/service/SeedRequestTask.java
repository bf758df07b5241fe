/*
 * One tick of P2PSeedService's repeating seed lookup. It builds a request for the stored group and
 * the current user, sends it to the tracker host on port 3434 with the owner as receiver, then
 * counts it.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.group.NP2TSSeedsReq;
import com.selsator.pangker.group.TS2NP_Seed_Resp;
import com.selsator.pangker.server.response.UserGroup;

import java.util.TimerTask;

final class SeedRequestTask extends TimerTask
{

	private final UserGroup group;
	final P2PSeedService owner;

	SeedRequestTask(P2PSeedService owner, UserGroup group)
	{
		this.owner = owner;
		this.group = group;
	}

	@Override
	public void run()
	{
		// A null listener, as after reset(), or a null group skips the tick without counting it.
		if (owner.listener == null || group == null) return;
		NP2TSSeedsReq perSeedsReq = P2PSeedService.createSeedsRequest(owner.app.getUserId2(), group);
		int flag = owner.p2pFarther.getNP2TS_Seeds(ServerUrls.getTsHost(), (short) 3434, perSeedsReq, owner, new TS2NP_Seed_Resp());
		owner.requestCount += 1;
		String format = "flag !=>%s";
		format = String.format(format, flag);
	}

}
