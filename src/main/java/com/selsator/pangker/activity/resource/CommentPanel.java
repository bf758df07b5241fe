/*
 * Drives the comment section of the resource screen. reset() shows the loading state,
 * showSearchResult() fills the list from a server page, and addComment() and removeComment()
 * change it locally, keeping the count label in step with each change. The click and long-click
 * handlers store the tapped comment in currentComment, which the menu callback and removeComment()
 * then act on. Further pages are fetched through CommentPanelLoadMoreListener.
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
import com.selsator.pangker.adapter.CommentAdapter;
import com.selsator.pangker.adapter.NoCommentAdapter;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.server.response.SearchCommentsResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.ListLinearLayout;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;

public final class CommentPanel implements View.OnClickListener, View.OnLongClickListener, DialogClickListener {

	final ResShowActivity activity;
	/**
	 * The comment last tapped or long-pressed, read by the copy/delete menu and by
	 * removeComment().
	 */
	private Commentinfo currentComment;
	/**
	 * Menu ids must match onClick(int): id 1 copies, and id 2, offered only in deleteMenu, sends
	 * the comment id to the activity.
	 */
	ActionItem[] commentMenu;
	ActionItem[] deleteMenu;
	private Handler handler;
	private LoadMoreListener loadMoreListener;
	TextView countView;// 评论数量
	private TextView loadView;// 加载评论状态提示

	public ListLinearLayout commentView;
	private ScrollView scrollView;
	LinearLayout commentLayout;

	/**
	 * Pages from showSearchResult are appended here, and reset() empties it.
	 */
	CommentAdapter commentAdapter;
	/**
	 * Bound in place of commentAdapter when there is nothing to list or the result was not usable.
	 */
	private NoCommentAdapter emptyAdapter;

	private TextTableDialog menuDialog;// 菜单选项对话框

	public CommentPanel(ResShowActivity activity) {
		this.activity = activity;
		this.handler = new Handler();
		this.loadMoreListener = new CommentPanelLoadMoreListener(this);

		this.commentMenu = new ActionItem[] { new ActionItem(1, "复制") };
		this.deleteMenu = new ActionItem[] { new ActionItem(1, "复制"), new ActionItem(2, "删除") };

		this.countView = (TextView) activity.findViewById(R.id.txt_count); // 评论数量显示
		this.loadView = (TextView) activity.findViewById(R.id.txt_load); // 加载状态提示
		this.commentView = (ListLinearLayout) activity.findViewById(R.id.comment_view); // 评论列表视图对象
		this.scrollView = (ScrollView) activity.findViewById(R.id.scroll); // 滑动视图
		this.commentView.setScrollView(scrollView);
		this.commentView.setOnLongClickListener(this);
		this.commentView.setClickable(false);
		this.commentView.setFocusable(false);
		this.commentView.setOnClickListener(this);
		this.commentLayout = (LinearLayout) activity.findViewById(R.id.comment_layout); // 整个评论视图
		this.commentAdapter = new CommentAdapter(activity, new ArrayList<Commentinfo>());
		this.emptyAdapter = new NoCommentAdapter(activity);
	}

	/**
	 * 重置（重新加载）状态数据
	 */
	public final void reset() {
		this.commentView.setFooterEnabled(false); // 禁用记载更多控件
		this.commentLayout.setVisibility(View.GONE); // 评论视图隐藏
		this.commentAdapter.clearComments(); // 清空评论数据
		this.loadView.setVisibility(View.VISIBLE); // 显示加载数据控件
		this.loadView.setText("正在加载..."); // 设置提示内容
		activity.resListener.inputEditor.setText(""); // 清空编辑内容
	}

	/**
	 * 增加评论
	 * 
	 * @param commentinfo
	 */
	public final void addComment(Commentinfo commentinfo) {
		// The insert is queued on the handler rather than run here, and scrollToEnd() below is not
		// deferred with it.
		handler.post(new CommentInsertTask(this, commentinfo)); // 加入评论
		this.commentView.scrollToEnd(); // 将内容滚动至最底部
	}

	/**
	 * 显示评论信息
	 * 
	 * @param result
	 */
	public final void showSearchResult(SearchCommentsResult result) {
		commentLayout.setVisibility(View.VISIBLE); // 显示加载信息视图
		loadView.setVisibility(View.GONE); // 隐藏评论加载中的提示信息
		// A null result or any errorCode other than 1 is shown like an empty page: count 0, no
		// footer, placeholder adapter.
		if (result == null || result.errorCode != 1) {
			this.countView.setText("0");
			commentView.setFooterEnabled(false);
			this.commentView.setAdapter(emptyAdapter);
		} else if (result.getCommentinfo() != null && result.getCommentinfo().size() > 0) {
			countView.setText(String.valueOf(result.getSumCount())); // 评论中人数
			// With nothing loaded yet the adapter gets a fresh list, and later pages are appended
			// to it.
			if (this.commentAdapter.getCount() == 0) {
				commentAdapter.setComments(new ArrayList<Commentinfo>());
			}
			this.commentAdapter.addComments(result.getCommentinfo()); // 添加评论
			// For example, sumCount 25 with 10 loaded enables the load-more footer, and once all
			// 25 are loaded it is turned off.
			if (result.getSumCount() > commentAdapter.getCount()) { // 如果接收的评论总数量大于现有评论数量
				this.commentView.setFooterEnabled(true); // 显示“加载更多评论信息”的控件
				this.commentView.setFooterCallback(loadMoreListener);
			} else {
				commentView.setFooterEnabled(false);
			}
			this.commentView.setAdapter(commentAdapter);
		} else {
			countView.setText("0");
			commentView.setFooterEnabled(false);
			this.commentView.setAdapter(emptyAdapter);
		}
	}

	/**
	 * 显示加载失败提示信息
	 */
	public final void showLoadError() {
		loadView.setText("加载失败!");
	}

	/**
	 * 删除评论
	 */
	public final void removeComment() {
		this.commentAdapter.removeComment(currentComment); // 删除此条评论
		if (this.commentAdapter.getCount() > 0) {
			commentView.setVisibility(View.VISIBLE); // 显示评论列表
			loadView.setVisibility(View.GONE); // 隐藏加载中的提示信息
			commentView.setAdapter(commentAdapter);
		} else {
			commentView.setAdapter(emptyAdapter);
			commentView.setFooterEnabled(false);
		}
		// Takes one from the shown count and floors it at zero: "1" gives 0, and "0" gives -1,
		// which is shown as "0".
		int sumcount = CommonUtil.parseInteger(countView.getText().toString()) - 1; // 评论数减一
		if (sumcount > 0) {
			countView.setText(String.valueOf(sumcount)); // 显示评论总数
		} else {
			countView.setText("0");
		}
	}

	@Override
	public void onClick(int item) {
		// Item 1 copies the selected comment's text, item 2 passes its id to
		// submitCommentAction(), and the dialog closes for any item.
		if (item == 1) {
			ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(currentComment.getContent());
		}
		if (item == 2) {
			activity.submitCommentAction(currentComment.getCommentId());
		}
		menuDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// With nothing loaded the list shows the placeholder, so the tap is ignored before any tag
		// is cast.
		if (commentAdapter.getCount() == 0) {
			return;
		}
		currentComment = (Commentinfo) v.getTag(); // 获取选择的留言信息
		// Reply only to other users' comments; the target is cleared first, then the type, hint
		// and new target are set.
		if (!currentComment.getUserid().equals(activity.uid)) {
			activity.resListener.inputEditor.requestFocus();
			activity.resListener.setReplyTarget(null);
			activity.resListener.setCommentType(1); // 回复留言
			activity.resListener.setHint("回复" + currentComment.getUsername());
			activity.resListener.setReplyTarget(currentComment);
		} else {
			activity.showToast("这是您自己的留言");
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (commentAdapter.getCount() == 0) {
			return false;
		}
		this.currentComment = (Commentinfo) v.getTag();// 获取长按响应的对象
		// Copy-and-delete appears when the comment is the user's own or the resource's uid, as a
		// string, equals the user's; otherwise only copy.
		if (!currentComment.getUserid().equals(activity.uid) && !String.valueOf(activity.resInfo.getUid()).equals(activity.uid)) {
			// A new dialog is built on each long press, so menuDialog is the one onClick(int)
			// dismisses.
			menuDialog = new TextTableDialog(activity, (byte) 0);
			menuDialog.setItemListener(this); // 菜单选项响应监听
			menuDialog.setTitleText("评论信息");
			menuDialog.setItemsArray(commentMenu);
			menuDialog.show();
		} else {
			menuDialog = new TextTableDialog(activity, (byte) 0);
			menuDialog.setItemListener(this);
			menuDialog.setTitleText("评论信息");
			menuDialog.setItemsArray(deleteMenu);
			menuDialog.show();
		}
		return false;
	}
}
