/*
 * Callback interface that receives an integer retry count through onRetry.
 */
package com.selsator.pangker.service;

public interface RetryCountListener
{
	void onRetry(int count);
}
