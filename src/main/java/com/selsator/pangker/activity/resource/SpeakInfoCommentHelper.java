/*
 * Drives the comment bar of ResSpeaktInfoActivity. The constructor wires the input editor, publish
 * and emoticon buttons, and a release listener that resets the bar to a plain comment. Publishing
 * builds a Commentinfo from the typed text, a compact timestamp, the current user and the chosen
 * type, adds the reply target's ids when the type is 1, and passes it to activity.submitComment
 * with "3". SpeakInfoCommentsView switches the bar into reply mode through setCommentType, setHint
 * and setReplyTarget when another user's comment is tapped.
 */
package com.selsator.pangker.activity.resource;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.input.TextLimitWatcher;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.ui.EditTextKeyborad;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.ui.OnReleaseListener;
import com.selsator.pangker.util.CommonUtil;

/**
 * 话题评论帮助类
 */
final class SpeakInfoCommentHelper implements View.OnClickListener {

	final ResSpeaktInfoActivity activity;

	private Button publishButton, submitButton, emoButton;
	EditTextKeyborad inputEditor;
	private OnReleaseListener tabListener;
	/**
	 * Screen Y of the input editor, recorded each time showCommentInput runs.
	 */
	private int publishY;

	private Commentinfo replyTarget;

	/**
	 * 0 is a plain comment and 1 a reply; the constructor starts it at 0 and
	 * SpeakInfoCommentTabListener resets it to 0.
	 */
	private int commentType;

	/**
	 * Last comment built by publish, readable through getPublishedComment after it has been
	 * submitted.
	 */
	private Commentinfo publishedComment;

	private EmoView emoView;

	private ViewFlipper flipper;

	public SpeakInfoCommentHelper(ResSpeaktInfoActivity activity) {
		this.activity = activity;
		this.commentType = 0;
		this.publishY = 0;
		tabListener = new SpeakInfoCommentTabListener(this);
		flipper = (ViewFlipper) activity.findViewById(R.id.comment_flipper);
		flipper.setDisplayedChild(0);

		// comment ui
		inputEditor = (EditTextKeyborad) activity.findViewById(R.id.et_foot_editer);
		publishButton = (Button) activity.findViewById(R.id.btn_foot_pubcomment);
		publishButton.setEnabled(false);
		publishButton.setOnClickListener(this);
		inputEditor.addTextChangedListener(new TextLimitWatcher(publishButton, inputEditor));
		submitButton = (Button) activity.findViewById(R.id.btn_submit);
		// The submit button is disabled here and gets no click listener, so onClick never receives
		// it.
		submitButton.setEnabled(false);
		inputEditor.setOnReleaseListener(tabListener);
		// 表情按钮
		emoButton = (Button) activity.findViewById(R.id.btn_emov);
		emoButton.setOnClickListener(this);

		// 表情View
		emoView = (EmoView) activity.findViewById(R.id.emoview);
		emoView.bindEditText(inputEditor, 200);
	}

	public void showCommentInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(inputEditor, 0);

		int[] location = new int[2];
		inputEditor.getLocationOnScreen(location);
		publishY = location[1];
	}

	public void setCommentType(int type) {
		commentType = type;
	}

	public void setReplyTarget(Commentinfo commentinfo) {
		replyTarget = commentinfo;
	}

	public void setHint(String hint) {
		inputEditor.setHint(hint);
	}

	public Commentinfo getPublishedComment() {
		return publishedComment;
	}

	@Override
	public void onClick(View v) {

		// Clicks are refused with a toast until speakInfo has loaded.
		if (activity.speakInfo == null) {
			activity.showToast("正在加载,还不能进行该操作,请稍等!");
			return;
		}
		if (v == publishButton) {
			String sendMsg = inputEditor.getInputText().toString();
			if (!CommonUtil.isBlank(sendMsg)) {
				// A filtered word aborts the publish and leaves the typed text in the editor.
				if(activity.wordFiltered(sendMsg.toString(), "评论")) {
					return;
				}
				emoView.hideEmoView();
				publishedComment = new Commentinfo();
				publishedComment.setCommenttype(commentType);
				publishedComment.setContent(sendMsg.toString());
				// Unlike the resource helper, this helper stamps the comment with the compact
				// timestamp format.
				publishedComment.setCommenttime(CommonUtil.getCompactTimestamp());
				publishedComment.setUserid(activity.currentUserId);
				publishedComment.setUsername(((ResSpeaktInfoActivity) activity)
						.mApplication.getUserName());
				// 回复评论时带上被回复的评论信息
				if (publishedComment.getCommenttype() == 1) {
					// Type 1 needs a reply target set beforehand, because its comment id, user id
					// and name are read here.
					publishedComment.setReplycommentid(replyTarget
							.getCommentId());
					publishedComment.setReplyuserid(replyTarget.getUserid());
					publishedComment.setReplyusername(replyTarget
							.getUsername());
				}
				// "3" is the same type value that SpeakInfoCommentsView sends when it deletes a
				// comment.
				activity.submitComment(publishedComment, "3");
			} else {
				((ResSpeaktInfoActivity) activity)
						.showToast("发送的内容不能为空!");
			}
		}
		/**
		 * 表情
		 */
		if (v == emoButton) {
			// The keyboard is hidden before the emoticon panel is shown so that the two do not
			// overlap.
			activity.hideSoftInput(inputEditor);
			emoView.showEmoView();
		}
	}
}
