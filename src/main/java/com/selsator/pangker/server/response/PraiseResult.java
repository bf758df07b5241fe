package com.selsator.pangker.server.response;

public class PraiseResult extends BaseResult {
	private static final long serialVersionUID = 1L;
}
