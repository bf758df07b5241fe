/*
 * Notice dialog built on SystemDialog for friend requests, room invites and confirmations. Each
 * show method sets the title, text and button listeners, then shows. The listener classes in this
 * package reach back into the package-private fields here to act. An accepted invite runs from
 * JoinRoomClickListener to joinChatRoom, whose reply passes through GroupEnterCallback and
 * checkResponse into enterChatRoom, which finally tells the stored callback true.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

/**
 * 通知显示对话框
 * 
 * 
 */
public final class NoticeDialog extends SystemDialog {

	Context context;
	String currentUser;
	PangkerApplication app;
	/**
	 * Only showRoomInvite sets this field. showConfirm hands its callback to the listener instead,
	 * so enterChatRoom and NoticeCancelListener see only the invite callback.
	 */
	DialogCallback callback;

	public NoticeDialog(Context context) {
		super(context);
		currentUser = CommonUtil.getCallerClassName();
		this.context = context;
		// The application object must be a PangkerApplication, or this cast throws
		// ClassCastException.
		app = (PangkerApplication) context.getApplicationContext();
	}

	public final void showFriendRequest(String userId) {
		setTitleText("添加好友申请");
		// The warning and the question are shown together in one text.
		setNoticeContentText("添加对方为好友后，TA将可能有权限给您打电话，并可访问您的网盘资源。"
				+ "\n" + "是否同意添加对方为好友？");
		// Both the accept and reject listeners check friendship again at click time before acting.
		setConfirmButton("同意", new AddFriendClickListener(this, userId));
		setCancelButton("拒绝", new RejectFriendListener(this, userId));
		show();
	}

	public final void showRoomInvite(NoticeInfo nd, final DialogCallback callback) {
		this.callback = callback;
		// Only the first '#' field, the group id, is used later; for example, "g42#x" yields g42.
		String[] room = nd.getRemark().split("#");
		setTitleText("直播室邀请");
		setNoticeContentText(nd.getNotice());
		hideNoticeTitle();
		setConfirmButton("同意", new JoinRoomClickListener(this, room, nd));
		setCancelButton("稍后处理", new NoticeCancelListener(this));
		show();
	}

	/**
	 * Asks the server to let the current user enter the group, with optype "2" and an empty
	 * password, and passes a progress text along with the request. The reply arrives in
	 * GroupEnterCallback.
	 */
	final void joinChatRoom(String grouoId) {
		List<Parameter> gprs = new ArrayList<Parameter>();
		gprs.add(new Parameter("opuid", app.getUserId2()));
		gprs.add(new Parameter("groupid", grouoId));
		gprs.add(new Parameter("optype", "2"));
		gprs.add(new Parameter("password", ""));

		SupportRequester supportRequester = new SupportRequester(context,
				new GroupEnterCallback(this));
		supportRequester.requestWithDialogCode(
				ServerUrls.getGroupEnterCheckUrl(), gprs, true,
				"正在进入直播室...", 0);
	}

	/**
	 * A group from the server is passed to the activity as an extra. With null, as
	 * JoinRoomClickListener passes for relation 1, only FLAG_ACTIVITY_SINGLE_TOP is added. Either
	 * way the stored callback then hears true.
	 */
	public final void enterChatRoom(UserGroup ug) {
		Intent intent = new Intent();
		if (ug != null) {
			intent.putExtra("JION_TO_GROUP", ug);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		intent.setClass(context, ChatRoomMainActivity.class);
		context.startActivity(intent);
		if (callback != null)
			callback.onClick(this, true);
	}

	/**
	 * Confirm reports true to the callback and then dismisses; cancel only dismisses and reports
	 * nothing.
	 */
	public final void showConfirm(String title, String message,
			final DialogCallback callback) {
		setTitleText(title);
		setNoticeContentText(message);
		setConfirmListener(new ConfirmCallbackListener(this, callback));
		setCancelListener(new NoticeDismissListener(this));
		show();

	}

	/**
	 * Returns true only for a non-null response that is not a SupportRequestCode. Null and the
	 * error code toast a server failure, no_network toasts a network message, and any other code
	 * returns false with no toast.
	 */
	public final boolean checkResponse(Object response) {
		if (response == null) {
			showToast(R.string.to_server_fail);
			return false;
		} else if (response instanceof SupportRequestCode) {
			SupportRequestCode code = (SupportRequestCode) response;
			if (code.equals(SupportRequestCode.no_network)) {
				showToastText("连接失败，请检查网络！");
			} else if (code.equals(SupportRequestCode.error)) {
				showToast(R.string.to_server_fail);
			}
			return false;
		}
		return true;
	}

	// Other names the screens use for the members above.

	public final void showNotice(String title, String message, DialogCallback callback) {
		// Delegates unchanged to showConfirm, so the callback hears only confirm.
		showConfirm(title, message, callback);
	}

	/**
	 * Same delegation as the showNotice variant above.
	 */
	public final void showDialog(String title, String message, DialogCallback callback) {
		showConfirm(title, message, callback);
	}

	/** Asks the question and tells listener true on confirm, false on cancel. */
	public final void showNotice(String title, String message, final IDialogResultListener listener) {
		// Unlike showConfirm, both buttons dismiss before reporting, and the listener must not be
		// null because either click calls it.
		setTitleText(title);
		setNoticeContentText(message);
		setConfirmListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dismiss();
				listener.onDialogResult(true);
			}
		});
		setCancelListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dismiss();
				listener.onDialogResult(false);
			}
		});
		show();
	}

	/** Shows a message with one button that closes it. */
	public final void showMessage(String message) {
		setTitleText("提示");
		setNoticeContentText(message);
		// This permanently clears the cancel flag for this instance, so later setCancelListener
		// calls on the same dialog keep cancel hidden.
		hideCancelButton();
		setConfirmListener(new NoticeDismissListener(this));
		show();
	}

	/**
	 * Changes only the two labels; the listeners stay as they are.
	 */
	public final void setButtonText(String confirmText, String cancelText) {
		setButtonTexts(confirmText, cancelText);
	}

	public final void dismissDialog() {
		dismiss();
	}
}
