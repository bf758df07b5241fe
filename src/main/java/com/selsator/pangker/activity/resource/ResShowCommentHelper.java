/*
 * Drives the comment bar of ResShowActivity: the constructor finds the flipper, input editor and
 * the publish, submit and emoticon buttons, and routes their clicks here. Publishing builds a
 * Commentinfo from the typed text, the current user and the chosen comment type, adds the reply
 * target's ids when the type is 1, and hands it to activity.submitComment. Callers set the type,
 * hint and reply target before the user publishes. ResShowCommentTabListener resets these to a
 * plain comment when the editor fires its release callback. Touching the editor hides the emoticon
 * panel, and the emoticon button hides the keyboard before showing the panel.
 */
package com.selsator.pangker.activity.resource;

import android.content.Context;
import android.view.MotionEvent;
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
 * 资源新鲜事评论帮助类
 */
public final class ResShowCommentHelper implements View.OnClickListener, View.OnTouchListener {

	final ResShowActivity activity;

	public Button publishButton, submitButton, emoButton;
	public EditTextKeyborad inputEditor;
	private OnReleaseListener keyboardListener;
	/**
	 * Screen Y of the action flipper, recorded each time showCommentInput runs.
	 */
	private int inputTop;

	private Commentinfo replyTarget;

	/**
	 * 1 marks a reply, which copies the reply target's ids into the comment; other values publish
	 * a plain comment. The release listener sets it back to 0.
	 */
	private int commentType;

	/**
	 * Last comment built by publish, kept after submitComment so the activity can read it back
	 * through getPublishedComment.
	 */
	private Commentinfo publishedComment;

	protected EmoView emoView;

	public ResShowCommentHelper(ResShowActivity activity) {
		this.activity = activity;
		this.inputTop = 0;
		keyboardListener = new ResShowCommentTabListener(this);
		activity.actionFlipper = (ViewFlipper) activity
				.findViewById(R.id.comment_flipper);
		activity.actionFlipper.setDisplayedChild(0);

		// comment ui
		inputEditor = (EditTextKeyborad) activity
				.findViewById(R.id.et_foot_editer);
		publishButton = (Button) activity
				.findViewById(R.id.btn_foot_pubcomment);
		// Starts disabled; the TextLimitWatcher added below is handed this button together with
		// the editor.
		publishButton.setEnabled(false);
		publishButton.setOnClickListener(this);
		inputEditor.addTextChangedListener(new TextLimitWatcher(
				publishButton, inputEditor));
		submitButton = (Button) activity.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		// 表情按钮
		emoButton = (Button) activity.findViewById(R.id.btn_emov);
		emoButton.setOnClickListener(this);
		inputEditor.setOnReleaseListener(keyboardListener);
		inputEditor.setOnTouchListener(this);

		// 表情View
		emoView = (EmoView) activity.findViewById(R.id.emoview);
		emoView.bindEditText(inputEditor, 200);
	}

	public void showCommentInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(inputEditor, 0);

		int[] location = new int[2];
		activity.actionFlipper.getLocationOnScreen(location);
		inputTop = location[1];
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
	public void onClick(View view) {
		// Any click, including the emoticon button, is refused with a toast until the activity has
		// loaded resInfo.
		if (activity.resInfo == null) {
			activity.showToast("正在加载,还不能进行该操作,请稍等!");
			return;
		}
		if (view == publishButton) {
			String sendMsg = inputEditor.getInputText().toString();
			if (!CommonUtil.isBlank(sendMsg)) {
				// A filtered word aborts the publish and leaves the typed text in place.
				if(activity.wordFiltered(sendMsg.toString(), "评论")) {
					return;
				}
				emoView.hideEmoView();
				publishedComment = new Commentinfo();
				publishedComment.setCommenttype(commentType);
				publishedComment.setContent(sendMsg.toString());
				publishedComment.setUserid(activity.uid);
				publishedComment
						.setUsername(((ResShowActivity) activity).mApplication
								.getUserName());
				publishedComment.setCommenttime(CommonUtil.getCurrentDateTime());
				// 回复评论时带上被回复的评论信息
				if (publishedComment.getCommenttype() == 1) {
					publishedComment.setReplycommentid(replyTarget
							.getCommentId());
					publishedComment.setReplyuserid(replyTarget.getUserid());
					publishedComment.setReplyusername(replyTarget
							.getUsername());
				}
				// The second argument "1" is passed for resource comments; the speak-info helper
				// passes "3" instead.
				activity.submitComment(publishedComment, "1");
			} else {
				((ResShowActivity) activity)
						.showToast("发送的内容不能为空!");
			}
		}

		if (view == submitButton) {
			activity.refreshContent();
		}

		/**
		 * 表情
		 */
		if (view == emoButton) {
			// The keyboard is hidden first so that it and the emoticon panel are not both on
			// screen.
			activity.hideSoftInput(inputEditor);
			emoView.showEmoView();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the editor still handle the touch normally, for example taking
		// focus, after the panel is hidden.
		emoView.hideEmoView();
		return false;
	}
}
