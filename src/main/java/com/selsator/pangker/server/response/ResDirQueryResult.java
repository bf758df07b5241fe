package com.selsator.pangker.server.response;

public class ResDirQueryResult extends BaseResult {
	private static final long serialVersionUID = 1L;
}
