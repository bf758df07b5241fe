/*
 * Manages the comment list under a speak in ResSpeaktInfoActivity. showLoading clears the list,
 * and showResult then fills it page by page from SearchCommentsResult. The footer triggers
 * SpeakInfoLoadMoreListener while the server's total exceeds the rows held. addComment posts a
 * CommentAddRunnable for a comment the user just published, and removeComment drops
 * selectedComment after a delete. A tap on another user's comment puts the comment bar into reply
 * mode. A long press sets selectedComment and opens a copy menu, or a copy-and-delete menu for the
 * speak's author. commentCount mirrors the displayed count.
 */
package com.selsator.pangker.activity.resource;

import android.content.Context;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.adapter.CommentAdapter;
import com.selsator.pangker.adapter.NoCommentAdapter;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.server.response.SearchCommentsResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.ListLinearLayout;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

public final class SpeakInfoCommentsView implements View.OnClickListener,
		View.OnLongClickListener, DialogClickListener {

	final ResSpeaktInfoActivity activity;

	/** 评论数 */
	private TextView countView;
	/** 正在加载View */
	private TextView loadingView;
	/** 评论列表View */
	ListLinearLayout commentListView;
	/** 滑动View */
	private ScrollView scrollView;

	/**
	 * 评论操作菜单项<br>
	 */
	ActionItem[] copyMenuItems;
	/**
	 * Same copy item as copyMenuItems plus delete (id 2); shown only to the speak's author.
	 */
	ActionItem[] deleteMenuItems;
	/** 评论列表适配器 */
	CommentAdapter adapter;
	/** 评论 布局 */
	LinearLayout commentLayout;
	private Handler handler;
	/**
	 * Set from the server total in showResult, raised by CommentAddRunnable and lowered by
	 * removeComment; updateCountText displays it.
	 */
	int commentCount = 0;

	@Override
	public void onClick(int cmdId) {
		// Dialog item 1 copies the comment chosen by the last long press.
		if (cmdId == 1) {
			ClipboardManager systemService = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			String tag = activity.TAG;
			String clipText = "clip=" + systemService;
			String commentText = "commentinfo=" + selectedComment;
			systemService.setText(selectedComment.getContent());
		}
		// Item 2 sends the delete request for the selected comment with type "3" and request code
		// 48; the list itself is left unchanged here and is updated by removeComment.
		if (cmdId == 2) {
			String commentId = selectedComment.getCommentId();
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("userid", activity.currentUserId));
			params.add(new Parameter("commentid", commentId));
			params.add(new Parameter("type", "3"));
			activity.requester.requestWithDialogCode(ServerUrls.getDeleteCommentUrl(), params, true,
					"正在提交...", 48);
		}
		actionDialog.dismiss();
	}

	private NoCommentAdapter emptyAdapter;

	public SpeakInfoCommentsView(ResSpeaktInfoActivity activity) {
		this.activity = activity;

		// The handler is bound to the constructing thread's looper, so the runnables posted by
		// addComment change the list on that thread.
		this.handler = new Handler();
		commentCount = 0;
		loadMoreListener = new SpeakInfoLoadMoreListener(this);
		copyMenuItems = new ActionItem[] { new ActionItem(1, "复制"), };

		// Both menus use id 1 for copy, so onClick(int) handles copy the same way for either menu.
		deleteMenuItems = new ActionItem[] { new ActionItem(1, "复制"),
				new ActionItem(2, "删除") };

		countView = (TextView) activity.findViewById(R.id.txt_count);
		loadingView = (TextView) activity.findViewById(R.id.txt_load);
		commentListView = (ListLinearLayout) activity.findViewById(R.id.comment_view);
		scrollView = (ScrollView) activity.findViewById(R.id.scroll);
		commentListView.setScrollView(scrollView);
		commentListView.setOnClickListener(this);
		commentListView.setOnLongClickListener(this);
		// The list is set neither clickable nor focusable even though this class is registered as
		// its click and long-click listener.
		commentListView.setClickable(false);
		commentListView.setFocusable(false);
		commentLayout = (LinearLayout) activity.findViewById(R.id.comment_layout);
		// Starts with an empty list; showLoading and showResult replace or extend it.
		this.adapter = new CommentAdapter(activity,
				new ArrayList<Commentinfo>());
		emptyAdapter = new NoCommentAdapter(activity);
	}

	/**
	 * 加载更多
	 */
	private LoadMoreListener loadMoreListener;

	private TextTableDialog actionDialog;

	private Commentinfo selectedComment;

	final void updateCountText() {
		countView.setText(String.valueOf(commentCount));
	}

	/**
	 * 联网请求显示加载界面
	 */
	public void showLoading() {
		// Resets for a fresh load: the footer is disabled, the list is hidden and emptied, the
		// loading text is shown, and the comment input is cleared.
		commentListView.setFooterEnabled(false);
		commentLayout.setVisibility(View.GONE);
		adapter.setComments(new ArrayList<Commentinfo>());
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setText("正在加载...");
		activity.commentBox.inputEditor.setText("");
	}

	/**
	 * 新增数据
	 * 
	 * @param comment
	 */
	public void addComment(Commentinfo comment) {
		// Posting defers the list changes to the handler's thread.
		handler.post(new CommentAddRunnable(this, comment));
		commentListView.scrollToEnd();
	}

	/**
	 * 显示数据
	 * 
	 * @param result
	 */
	public void showResult(SearchCommentsResult result) {
		commentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		// A missing result or any error code other than 1 shows the empty placeholder with a count
		// of 0 and no footer.
		if (result == null || result.errorCode != 1) {
			countView.setText("0");
			commentListView.setAdapter(emptyAdapter);
			commentListView.setFooterEnabled(false);
			return;
		}
		if (result.getCommentinfo() == null
				|| result.getCommentinfo().size() <= 0) {
			countView.setText("0");
			commentListView.setAdapter(emptyAdapter);
			commentListView.setFooterEnabled(false);
			return;
		}
		// The count comes from the server total, not from the rows received so far.
		commentCount = result.getSumCount();
		updateCountText();
		// When no rows are held yet the adapter gets a fresh list; later pages are appended to it.
		if (adapter.getCount() == 0)
			adapter.setComments(new ArrayList<Commentinfo>());
		adapter.addComments(result.getCommentinfo());
		// Example: total 25 with 10 rows held enables the load-more footer; after three pages hold
		// 25 rows it is turned off.
		if (result.getSumCount() > adapter.getCount()) {
			commentListView.setFooterEnabled(true);
			commentListView.setFooterCallback(loadMoreListener);
		} else {
			commentListView.setFooterEnabled(false);
		}
		commentListView.setAdapter(adapter);
	}

	/**
	 * 删除评论
	 */
	public void removeComment() {
		// Acts on selectedComment, so it relies on a long press having selected the deleted
		// comment.
		adapter.removeComment(selectedComment);
		if (adapter.getCount() > 0) {
			commentListView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			commentListView.setAdapter(adapter);
		} else {
			countView.setText("0");
			commentListView.setAdapter(emptyAdapter);
			commentListView.setFooterEnabled(false);
		}
		commentCount--;
		updateCountText();
	}

	/**
	 * 评论列表点击
	 */
	@Override
	public void onClick(View v) {
		// No comment can be selected while the comment adapter is empty.
		if (adapter.getCount() == 0) {
			return;
		}
		// Each row's tag is its Commentinfo.
		selectedComment = (Commentinfo) v.getTag();
		// A user cannot reply to their own comment. For anyone else's comment the bar switches to
		// reply mode: focus, keyboard, type 1, a hint with the author's name, and the reply
		// target.
		if (!selectedComment.getUserid().equals(activity.currentUserId)) {
			activity.commentBox.inputEditor.requestFocus();
			activity.commentBox.showCommentInput();
			activity.commentBox.setCommentType(1);
			activity.commentBox.setHint("回复" + selectedComment.getUsername());
			activity.commentBox.setReplyTarget(selectedComment);
		} else {
			activity.showToast("这是您自己的留言");
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.getCount() == 0) {
			return false;
		}
		selectedComment = (Commentinfo) v.getTag();
		// Only the speak's author gets the copy-and-delete menu, shown in a dialog built with byte
		// 0; everyone else gets copy only.
		if(activity.speakInfo.getUserId().equals(activity.currentUserId)){
			actionDialog = new TextTableDialog(activity, (byte) 0);
			actionDialog.setItemListener(this);
			actionDialog.setTitleText("评论信息");
			actionDialog.setItemsArray(deleteMenuItems);
			actionDialog.show();
		}else{
			actionDialog = new TextTableDialog(activity);
			actionDialog.setItemListener(this);
			actionDialog.setTitleText("评论信息");
			actionDialog.setItemsArray(copyMenuItems);
			actionDialog.show();
		}
		// Returning false reports the long press as not consumed.
		return false;
	}

}
