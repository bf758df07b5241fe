/*
 * Callback that receives the transfer entities prepared for an upload job.
 */
package com.selsator.pangker.service;

import java.util.List;

import mobile.http.HttpTransfer;

interface InitUploadListener {
	void onEntitiesReady(List<HttpTransfer> response);

}
