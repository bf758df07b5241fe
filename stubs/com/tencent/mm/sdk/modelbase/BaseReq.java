/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: a request to
 * WeChat, as the app builds it.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
