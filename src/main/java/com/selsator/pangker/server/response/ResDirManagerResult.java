package com.selsator.pangker.server.response;

public class ResDirManagerResult extends BaseResult {
	private static final long serialVersionUID = 1L;
}
