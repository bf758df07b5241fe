/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the request that shares a message to a chat
 * (WXSceneSession) or to the moments (WXSceneTimeline), and WeChat's answer to it.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		/**
		 * The SDK also defines WXSceneFavorite (2), which saves to the user's favourites; this
		 * stub has only the chat and the moments.
		 */
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}

	public static class Resp extends BaseResp {
	}
}
