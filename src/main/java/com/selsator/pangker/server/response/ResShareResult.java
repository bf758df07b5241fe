package com.selsator.pangker.server.response;

public class ResShareResult extends BaseResult {
	private static final long serialVersionUID = 1L;
}
