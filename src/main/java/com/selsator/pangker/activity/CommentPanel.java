/*
 * Drives the comment bar of the music player. The constructor finds the editor, send button and
 * emoticon views in the activity, starts with sending disabled, and attaches a TextLimitWatcher
 * that is given both the button and the editor. A send click reads the editor text and stops on
 * blank text or when the activity's word filter returns true. Otherwise it hides the emoticon view
 * and posts an add-comment request through the activity's request sender. The emoticon button
 * hides the soft keyboard and then shows the emoticon view.
 */
package com.selsator.pangker.activity;

import android.view.View;
import android.widget.Button;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.input.TextLimitWatcher;
import com.selsator.pangker.ui.EditTextKeyborad;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

final class CommentPanel implements View.OnClickListener{

	final MusicPlayActivity activity;
	View commentLayout;
	EditTextKeyborad commentEditor;
	private Button sendButton;
	
	/**
	 * 表情界面
	 */
	protected EmoView emoView;
	public Button emoButton;
	
	public CommentPanel(MusicPlayActivity activity) {
		this.activity = activity;
	    commentLayout = activity.findViewById(R.id.comment_layout);
		commentEditor = (EditTextKeyborad) activity.findViewById(R.id.et_foot_editer);
		sendButton = (Button) activity.findViewById(R.id.btn_foot_pubcomment);
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);
		commentEditor.addTextChangedListener(new TextLimitWatcher(sendButton, commentEditor));
		
		emoView = (EmoView) activity.findViewById(R.id.emoview);
		emoView.attachEditText(commentEditor, 200);
		emoButton = (Button) activity.findViewById(R.id.btn_emov);
		emoButton.setOnClickListener(this);
	}

	/**
	 * 切换评论栏的显示，必要时清空输入框
	 */
	void toggleCommentLayout(boolean clearInput) {
		if (commentLayout.getVisibility() == View.VISIBLE) {
			commentLayout.setVisibility(View.GONE);
		} else {
			commentLayout.setVisibility(View.VISIBLE);
		}
		if (clearInput) {
			// Passing null empties the editor; toggling with clearInput false keeps unsent text
			// when the bar is hidden and shown again.
			commentEditor.setText(null);
		}
	}
	
	@Override
	public final void onClick(View v) {
		if (v == sendButton) {
			String sendInfo = commentEditor.getInputText().toString();
			if (CommonUtil.isBlank(sendInfo)) {
				activity.showToast("发送的内容不能为空!");
				return;
			}
			if (activity.wordFiltered(sendInfo, "评论")) {
				return;
			}
			emoView.hideEmoView();
			List<Parameter> paras = new ArrayList<Parameter>();
			paras.add(new Parameter("userid", activity.userId));
			paras.add(new Parameter("resid", String.valueOf(activity.currentMusic.getSid())));
			paras.add(new Parameter("type", "1"));
			paras.add(new Parameter("commenttype", String.valueOf(0))); 
			paras.add(new Parameter("username", activity.app.getUserName()));
			paras.add(new Parameter("content", sendInfo));
			// The request carries the current music's sid as resid and the user's name from the
			// app; 19 is the code this request is sent under.
			activity.requestSender.requestWithDialogCode(ServerUrls.getAddCommentUrl(), paras, true, "正在提交...", 19);
		}
		
		//表情
		else if (v == emoButton) {
			activity.hideSoftInput(commentEditor);
			emoView.showEmoView();
		}
	}
}
