package com.selsator.pangker.server.response;

public class ResPropertySettingResult extends BaseResult {
	private static final long serialVersionUID = 1L;
}
