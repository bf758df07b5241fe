/*
 * Holds one VideoEnabledWebView, fixed at construction, for package code to read.
 */
package com.selsator.pangker.ui;

public final class VideoWebViewHolder
{
	final VideoEnabledWebView webView;
	
	public VideoWebViewHolder(VideoEnabledWebView webView)
	{
		this.webView = webView;
	}
}
