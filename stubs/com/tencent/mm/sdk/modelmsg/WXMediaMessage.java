/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the message shown in WeChat for a share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	/**
	 * mediaObject takes only a web page here; in the SDK it is an IMediaObject, so text, image,
	 * music and video objects fit as well.
	 */
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
