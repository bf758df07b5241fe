package com.selsator.pangker.server.response;

public class ResSiteQueryResult extends BaseResult {
	private static final long serialVersionUID = 1L;
}
