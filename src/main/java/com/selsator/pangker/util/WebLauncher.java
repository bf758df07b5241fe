/*
 * Starts EmbededWebActivity for one resource. The intent carries the resource id, the title and
 * the page URL that ServerUrls builds from that id. The shareuid and source extras are added only
 * when they are not blank, so the receiving activity finds them absent rather than empty.
 */
package com.selsator.pangker.util;

import android.content.Context;
import android.content.Intent;

import com.selsator.pangker.activity.root.EmbededWebActivity;
import com.selsator.pangker.ServerUrls;

/**
 * 
 * WebView跳转工具类
 * 
 * 
 */
public final class WebLauncher {

	/**
	 * 打开资源浏览页
	 * 
	 * @param context
	 * @param title
	 * @param resid
	 * @param shareUid
	 * @param source
	 */
	public static void start(Context context, String title, String resid, String shareUid, String source) {
		Intent intent = new Intent(context,EmbededWebActivity.class);
		intent.putExtra("resid", resid);
		intent.putExtra("title", title);
		intent.putExtra("url", ServerUrls.getResShowUrl(resid));
		if (!CommonUtil.isBlank(shareUid)) {
			intent.putExtra("shareuid", shareUid);
		}
		if (!CommonUtil.isBlank(source)) {
			intent.putExtra("source", source);
		}
		context.startActivity(intent);
	}
	
}
