/*
 * Wraps a single PangkerGroupInfo on top of BaseResult; groupinfo is null until setGroupinfo is
 * called.
 */
package com.selsator.pangker.server.response;

/**
 * Answer of the room query by id: the room's information.
 */
public class QueryGroupsByIDResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private PangkerGroupInfo groupinfo;

	public PangkerGroupInfo getGroupinfo() {
		return groupinfo;
	}

	public void setGroupinfo(PangkerGroupInfo groupinfo) {
		this.groupinfo = groupinfo;
	}
}
