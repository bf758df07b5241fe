/*
 * Carries a list of world news collections and a count through plain getters and setters.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.WorldNewsCollection;

import java.util.ArrayList;
import java.util.List;

public class WorldMsgFlowResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty, so getMsgFlow returns a non-null list unless null is set.
	 */
	private List<WorldNewsCollection> msgFlow = new ArrayList<WorldNewsCollection>();
	private int count;

	public int getCount() {
		return count;
	}

	public List<WorldNewsCollection> getMsgFlow() {
		return msgFlow;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMsgFlow(List<WorldNewsCollection> msgFlow) {
		this.msgFlow = msgFlow;
	}

}
