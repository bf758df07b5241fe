package com.selsator.pangker.chat.request;

import android.content.Context;

import com.selsator.pangker.chat.iq.PangkerIQ;
import com.selsator.pangker.server.SupportCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
	 * Each sender owns a pool of up to ten threads, which end when idle, so at most ten IQ requests run at once and any
	 * more wait in the pool's queue.
	 */
	public RequestSender(Context context, SupportCallback server) {
		super();
		ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		this.executor = pool;
		this.context = context;
		this.server = server;
	}

	public final void sendIq(PangkerIQ request, int requestType) {
		// The task only keeps weak references to the context and callback, so a request whose
		// screen is gone ends without a callback.
		new IqAsyncTask(context, this.server, request, requestType).executeOnExecutor(executor);
	}

}
