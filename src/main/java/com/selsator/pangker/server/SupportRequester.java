/*
 * Fixes one context and one callback, then starts one background task per call on the
 * application's shared thread pool, and returns at once. Plain posts use DialogSupportTask or
 * SupportTask, with or without a loading dialog. File uploads use MultiFileSupportTask, uploads
 * with a raw byte body use BinarySupportTask, and the file-plus-text upload uses
 * CancelableSupportTask. The reply always arrives later through the callback, so requests started
 * from one requester can complete in any order. Calls that take no code tag their reply with 999.
 */
package com.selsator.pangker.server;

import android.content.Context;

import com.selsator.pangker.PangkerApplication;

import java.util.List;

import mobile.http.HttpTransfer;
import mobile.http.Parameter;

public final class SupportRequester {

	private Context context;
	/**
	 * One callback serves every request from this object, so callback codes are what tell the
	 * replies apart.
	 */
	private SupportCallback callback;

	/**
	 * 请求接口
	 * 
	 * @param context
	 * @param callback
	 */
	public SupportRequester(Context context, SupportCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 请求服务器，参数用List表示
	 */
	public final void request(String url, List<Parameter> params) {
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		// 999 is the code when the caller gives none; with showDialog false the empty message is
		// ignored.
		new DialogSupportTask(context, callback, url, params, false, "", 999)
				.executeOnExecutor(PangkerApplication.getThreadPool());
	}

	/**
	 * 
	 * @param url
	 * @param params
	 * @param callbackcode
	 */
	public final void requestWithCode(String url, List<Parameter> params,
			int callbackcode) {
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		// No dialog; the reply comes back tagged with the caller's code.
		new DialogSupportTask(context, callback, url, params, false, "",
				callbackcode)
				.executeOnExecutor(PangkerApplication.getThreadPool());
	}

	/**
	 * 上传文件请求服务器，参数用List表示
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @param callbackcode
	 */
	public final void requestWithFiles(String url, List<Parameter> params,
			List<HttpTransfer> files, int callbackcode) {
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		// No dialog; the callback is held strongly by the task.
		new MultiFileSupportTask(context, callback, url, params, files,
				callbackcode)
				.executeOnExecutor(PangkerApplication.getThreadPool());
	}

	/**
	 * 上传文件和文字说说
	 * 
	 * @param url
	 * @param params
	 * @param file
	 * @param text
	 * @param message
	 * @param callbackCode
	 */
	public final void requestWithFileAndText(String url,
			List<Parameter> params, HttpTransfer file, String text,
			String message, int callbackCode) {
		// This task always shows a cancelable loading dialog with the message given.
		CancelableSupportTask task = new CancelableSupportTask(context,
				callback, url, params, file, text, message, callbackCode);
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		task.executeOnExecutor(PangkerApplication.getThreadPool());
	}

	/**
	 * 上传文件请求服务器，参数用List表示
	 * 
	 * @param url
	 * @param params
	 * @param file
	 * @param bytes
	 * @param callbackcode
	 */
	public final void requestWithBytes(String url, List<Parameter> params,
			HttpTransfer file, byte[] bytes, int callbackcode) {
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		// The byte array and the transfer go out together in one post.
		new BinarySupportTask(context, callback, url, params, file, bytes,
				callbackcode).executeOnExecutor(PangkerApplication
				.getThreadPool());
	}

	public final void requestWithDialog(String url, List<Parameter> params,
			boolean showDialog, String message) {
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		// The dialog can be cancelled unless the URL contains the registration URL, and the reply
		// is tagged 999.
		new DialogSupportTask(context, callback, url, params, showDialog,
				message, 999).executeOnExecutor(PangkerApplication
				.getThreadPool());
	}

	public final void requestWithDialogCode(String url, List<Parameter> params,
			boolean showDialog, String message, int callbackcode) {
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		// Same as requestWithDialog but with a caller-chosen code.
		new DialogSupportTask(context, callback, url, params, showDialog,
				message, callbackcode).executeOnExecutor(PangkerApplication
				.getThreadPool());
	}

	/**
	 * 指定回调代码
	 * 
	 * @param url
	 * @param params
	 * @param showDialog
	 * @param message
	 * @param callbackcode
	 */
	public final void requestWithDialogFlag(String url, List<Parameter> params,
			boolean showDialog, String message, int callbackcode) {
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		// SupportTask holds the callback strongly and drops it after the first delivery.
		new SupportTask(context, callback, url, params, showDialog, message,
				callbackcode).executeOnExecutor(PangkerApplication
				.getThreadPool());
	}

	/**
	 * 不显示对话框
	 * 
	 * @param url
	 * @param params
	 * @param callbackcode
	 */
	public final void requestWithDialogFree(String url, List<Parameter> params,
			int callbackcode) {
		String logMessage = "开始调用--supportRequest接口地址=" + url;
		// SupportTask with no dialog, so the empty message is never shown.
		new SupportTask(context, callback, url, params, false, "", callbackcode)
				.executeOnExecutor(PangkerApplication.getThreadPool());
	}

}
