/*
 * Callback contract for an HTTP file transfer: byte progress with its total, and state changes for
 * a message id.
 */
package com.selsator.pangker.downupload;

import mobile.http.HttpTransfer;

public interface TransferListener {
	void transferred(int dirType, int fileSize, int transferredSize, int state,
			String detailMessage, HttpTransfer httpTransfer);

	void onTransfState(int messageid, int state);
}
