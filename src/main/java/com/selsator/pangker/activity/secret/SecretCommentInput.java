/*
 * Drives the comment bar of the secret detail screen: it looks up the flipper, editor, publish,
 * submit and emoji views, wires their listeners and builds comments for publishing. A publish
 * click first rejects blank or filtered text. For secret type 0 it then asks for a comment type
 * through a dialog, and for other types it submits at once with join type 1. submitComment fills a
 * SecretCommentInfo from the editor and the user's account and hands it to the activity. When
 * commentType is 1, replyTo has to be set before submitting.
 */
package com.selsator.pangker.activity.secret;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.input.TextLimitWatcher;
import com.selsator.pangker.server.response.SecretCommentInfo;
import com.selsator.pangker.ui.EditTextKeyborad;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.ui.OnReleaseListener;
import com.selsator.pangker.ui.dialog.MessageChooseDialog;
import com.selsator.pangker.util.CommonUtil;

/**
 * 秘密评论输入框，配合秘密主页使用
 *
 */
final class SecretCommentInput implements View.OnClickListener {
	private Button publishButton;		//发送按钮
	/**
	 * A value of 1 makes submitComment copy the reply fields from replyTo. CommentFlipperListener
	 * sets this back to 0.
	 */
	private int commentType;			//评论类型
	final SecretInfoActivity activity;
	private ViewFlipper commentFlipper;
	private EmoView emoView;			//表情面板
	private Button submitButton;
	private Button emoButton;			//表情按钮
	EditTextKeyborad editor;			//输入框
	/**
	 * Holds the last comment built by submitComment, so getPendingComment can return it after
	 * publishing.
	 */
	private SecretCommentInfo pendingComment;
	private SecretCommentInfo	 replyTo;	 //回复评论
	/**
	 * The editor's screen y coordinate, recorded by showKeyboard.
	 */
	private int keyboardTop;
	private OnReleaseListener keyboardListener;

	public SecretCommentInput(SecretInfoActivity activity) {
		this.activity = activity;
		commentType = 0;
		keyboardTop = 0;
		keyboardListener = new CommentFlipperListener(this);

		commentFlipper = (ViewFlipper)activity.findViewById(R.id.comment_flipper);
		commentFlipper.setDisplayedChild(0);

		editor = (EditTextKeyborad)activity.findViewById(R.id.et_foot_editer);

		publishButton = (Button)activity.findViewById(R.id.btn_foot_pubcomment);
		// Starts disabled. The TextLimitWatcher added below is given this button and the editor.
		publishButton.setEnabled(false);
		publishButton.setOnClickListener(this);
		editor.addTextChangedListener(new TextLimitWatcher(publishButton, editor));
		
		submitButton = (Button)activity.findViewById(R.id.btn_submit);
		submitButton.setEnabled(false);
		editor.setOnReleaseListener(keyboardListener);
		
		emoButton = (Button)activity.findViewById(R.id.btn_emov);
		emoButton.setOnClickListener(this);

		emoView     = (EmoView) activity.findViewById(R.id.emoview);
		emoView.bindEditor(editor, 200);

		// Both click and touch go through listeners that hide the keyboard and show the locked
		// notice when the activity's locked flag is false.
		editor.setOnClickListener(new EditorClickListener(this));
		editor.setOnTouchListener(new EditorTouchListener(this));
	}

	/**
	 * joinType comes from CommentTypeDialogListener as 1 or 0, or is 1 when onClick skips the
	 * dialog.
	 */
	final void submitComment(int joinType) {
		emoView.hidePanel();
		pendingComment = new SecretCommentInfo();
		pendingComment.setCommentType(commentType);
		pendingComment.setContent(editor.getInputText().toString().trim());
		pendingComment.setDealTime(CommonUtil.getCompactTimestamp());
		// Long.parseLong throws NumberFormatException if the stored user id is not a decimal
		// number.
		pendingComment.setUid(Long.parseLong(activity.mApplication.getUserId2()));
		pendingComment.setNickName(activity.mApplication.getUserName());
		// 回复评论时带上被回复者信息
		if (pendingComment.getCommentType() == 1) {
			// replyTo must be non-null here, or getId() throws a NullPointerException.
			pendingComment.setReplycommentid(replyTo.getId().toString());
			pendingComment.setReplyUid(replyTo.getUid());
			pendingComment.setReplyNickName(replyTo.getNickName());
			pendingComment.setReplyConfigId(replyTo.getConfigId());
		}
		pendingComment.setJoinType(joinType);
		activity.publishComment(pendingComment, "4");
	}
	
	public void showKeyboard() {
		InputMethodManager inputmanager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanager.showSoftInput(editor, 0);
		int coords[] = new int[2];
		editor.getLocationOnScreen(coords);
		// getLocationOnScreen writes x into coords[0] and y into coords[1]. Only y is kept.
		keyboardTop = coords[1];
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public void setReplyTo(SecretCommentInfo comment) {
		replyTo = comment;
	}

	public void setHint(String hintStr){
		editor.setHint(hintStr);
	}

	/**
	 * Enables or disables the emoji and publish buttons together and switches the editor hint to
	 * match.
	 */
	public void setCommentEnabled(boolean enable) {
		emoButton.setEnabled(enable);
		publishButton.setEnabled(enable);
		if(enable)
			editor.setHint("输入评论...");
		else
			editor.setHint("进入本圈子方可评论...");
	}

	public SecretCommentInfo getPendingComment() {
		return pendingComment;
	}

	public int getCommentType() {
		return commentType;
	}

	public void resetHint() {
		editor.setHint(R.string.comment);
	}

	@Override
	public void onClick(View view) {
		if (view == publishButton) {
			String commentStr = editor.getInputText().toString();
			// Blank text only shows a toast and stops, so nothing is submitted.
			if (CommonUtil.isBlank(commentStr)) {
				activity.showToast("发送的内容不能为空!");
				return;
			}
			// A true result from wordFiltered stops the publish at this point.
			if(activity.wordFiltered(commentStr, "评论"))
					return;
			
			// Secret type 0 opens a two-button dialog, and its answer reaches submitComment
			// through CommentTypeDialogListener. Any other type submits with join type 1.
			if(activity.secretInfo.getSecretType() == 0){
				MessageChooseDialog chooser = new MessageChooseDialog(activity);
				chooser.setButtonTexts("匿名评论","实名评论");
				chooser.showMessage("评论选择", new CommentTypeDialogListener(this));
				return;
			}
			submitComment(1);
		}
		
		// Hides the soft keyboard first, then opens the emoji panel that is bound to the editor.
		if (view == emoButton) {
			activity.hideSoftInput(editor);
			emoView.showPanel();
		}
		
	}
}
