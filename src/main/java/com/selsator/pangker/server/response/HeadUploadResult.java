package com.selsator.pangker.server.response;

/**
 * Answer to a head image upload: only the result code and its message.
 */
public class HeadUploadResult extends BaseResult {

	private static final long serialVersionUID = 1L;

}
