/*
 * Adds no fields, so the answer is only the status inherited from BaseResult.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to moving or copying a resource.
 */
public class ResPropertySettingResult extends BaseResult {
	private static final long serialVersionUID = 1L;
}
