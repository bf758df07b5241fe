package com.selsator.pangker.chat.request;

import android.content.Context;

import com.selsator.pangker.chat.iq.PangkerIQ;
import com.selsator.pangker.server.SupportCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 异步发送IQ请求
 * 
 */
public final class RequestSender {

	private Context context;
	private SupportCallback server;
	private ExecutorService executor;

	/**
	 * Each sender owns a fixed pool of ten threads, so at most ten IQ requests run at once and any
	 * more wait in the pool's queue.
	 */
	public RequestSender(Context context, SupportCallback server) {
		super();
		this.executor = Executors.newFixedThreadPool(10);
		this.context = context;
		this.server = server;
	}

	public final void sendIq(PangkerIQ request, int requestType) {
		// The task only keeps weak references to the context and callback, so a request whose
		// screen is gone ends without a callback.
		new IqAsyncTask(context, this.server, request, requestType).executeOnExecutor(executor);
	}

}
