package com.selsator.pangker.server.response;

public class ResInfoQueryByIDResult extends BaseResult {
	private static final long serialVersionUID = 1L;
}
