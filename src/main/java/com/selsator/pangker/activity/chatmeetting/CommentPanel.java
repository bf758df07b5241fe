/*
 * Drives the comment section of the chat room info screen: it binds the comment list, count label,
 * loading label, editor, publish button and emoticon button from the activity's layout, and shows
 * either the real comment adapter or a placeholder adapter. Loaded pages arrive through
 * showComments and new comments through addComment, while the static helpers edit the count
 * label's text directly, so that text doubles as the running total. Publishing builds a
 * Commentinfo from the editor and hands it to the activity. A long press opens a copy menu, or a
 * copy-and-delete menu for the group owner, and the chosen item comes back through onClick(int).
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.CommentAdapter;
import com.selsator.pangker.adapter.NoCommentAdapter;
import com.selsator.pangker.input.TextLimitWatcher;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.server.response.SearchCommentsResult;
import com.selsator.pangker.ui.CommentMenu;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EditTextKeyborad;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.ui.ListLinearLayout;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.OnReleaseListener;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;

public final class CommentPanel extends CommentMenu 
	implements android.view.View.OnClickListener, android.view.View.OnLongClickListener, DialogClickListener 
{

	final ChatRoomInfoActivity activity;
	/**
	 * Screen y of the editor, recorded each time the soft keyboard is requested.
	 */
	private int inputY;
	/**
	 * Kind of comment to publish; type 1 is a reply and needs replyTarget set before publishing.
	 */
	private int commentType;
	private Commentinfo replyTarget;
	/**
	 * Last comment built for publishing, kept so callers can read it back through getNewComment.
	 */
	private Commentinfo newComment;
	ListLinearLayout commentListView;
	private ScrollView scrollView;
	LinearLayout commentLayout;
	private Button publishButton;
	EditTextKeyborad footerEditor;
	CommentAdapter commentAdapter;
	NoCommentAdapter noCommentAdapter;
	TextView loadingText;
	TextView countText;

	private Button emoButton;
	private EmoView emoView;
	private OnReleaseListener releaseListener = new CommentItemCallback(this);
	private LoadMoreListener loadMoreListener = new PanelInfoCallback(this);
	/**
	 * Comment under the last long press; the copy and delete menu actions act on it.
	 */
	Commentinfo selectedComment;
	/**
	 * Created on the constructing thread, so posted runnables run on that thread's looper.
	 */
	private Handler handler = new Handler();

	public CommentPanel(ChatRoomInfoActivity detailMenuEvent) {
		super(detailMenuEvent);
		inputY = 0;
		activity = detailMenuEvent;
		setClickListener(this);
		setItemClickListener(this);
		setLongClickListener(this);

		countText = (TextView) detailMenuEvent.findViewById(R.id.txt_count);
		loadingText = (TextView) detailMenuEvent.findViewById(R.id.txt_load);
		footerEditor = (EditTextKeyborad) detailMenuEvent.findViewById(R.id.et_foot_editer);
        commentListView = (ListLinearLayout) detailMenuEvent.findViewById(R.id.comment_view);
        scrollView = (ScrollView) detailMenuEvent.findViewById(R.id.scroll);
        commentListView.setScrollView(scrollView);
        commentLayout = (LinearLayout) detailMenuEvent.findViewById(R.id.comment_layout);
		publishButton = (Button) detailMenuEvent.findViewById(R.id.btn_foot_pubcomment);
		footerEditor.addTextChangedListener(new TextLimitWatcher(publishButton, footerEditor));
		footerEditor.setOnReleaseListener(releaseListener);
		commentListView.setOnLongClickListener(this);
		commentListView.setClickable(false);
		commentListView.setFocusable(false);
		commentListView.setOnClickListener(new ReplyClickListener(this));

		publishButton.setOnClickListener(this);
		// Starts empty; showComments fills it page by page.
		commentAdapter = new CommentAdapter(detailMenuEvent, new ArrayList());
		noCommentAdapter = new NoCommentAdapter(detailMenuEvent);
		
		emoButton = (Button) detailMenuEvent.findViewById(R.id.btn_emov);
		emoButton.setOnClickListener(this);
		
		emoView = (EmoView) detailMenuEvent.findViewById(R.id.emoview);
		emoView.bindEditor(footerEditor, 200);

	}

	// Increments the displayed comment count by one.
	static void addCommentCount(CommentPanel panel) {
		int count = CommonUtil.parseInteger(panel.countText.getText().toString()).intValue() + 1;
		panel.countText.setText(String.valueOf(count));
	}

	// Clears the list and lets the activity load the comments again.
	static void refreshComments(CommentPanel panel) {
		panel.commentAdapter.clearComments();
		// Hides the list and shows the loading label before asking the activity to reload, so
		// showComments can reverse both when results arrive.
		panel.commentLayout.setVisibility(View.GONE);
		panel.loadingText.setVisibility(View.VISIBLE);
		panel.activity.loadComments();
	}

	// Removes the selected comment and decrements the displayed count, never below zero.
	static void reloadComments(CommentPanel panel) {
		panel.commentAdapter.removeComment(panel.selectedComment);
		// With comments left, the real adapter is set again; once the last one is gone, the
		// placeholder adapter replaces it and the load-more footer is turned off.
		if(panel.commentAdapter.getCount() > 0)
		{
			panel.commentLayout.setVisibility(View.VISIBLE);
			panel.loadingText.setVisibility(View.GONE);
			panel.commentListView.setAdapter(panel.commentAdapter);
		} else
		{
			panel.loadingText.setVisibility(View.GONE);
			panel.commentListView.setAdapter(panel.noCommentAdapter);
			panel.commentListView.setFooterEnabled(false);
		}
		// Example: a label of 3 becomes 2; a label of 1 or 0 shows 0.
		int count = CommonUtil.parseInteger(panel.countText.getText().toString()).intValue() - 1;
		if(count > 0)
			panel.countText.setText(String.valueOf(count));
		else
			panel.countText.setText("0");
	}

	public final void showLoadFailed() {
		// Only the label text changes; its visibility is left as it was.
		loadingText.setText("\u8bc4\u8bba\u52a0\u8f7d\u5931\u8d25!");
	}

	public final void setCommentType(int i) {
		commentType = i;
	}

	public final void addComment(Commentinfo commentinfo) {
		// The insertion is posted to the handler, so the comment joins the list on a later pass of
		// the handler's looper, after this method returns.
		handler.post(new CommentAddRunnable(this, commentinfo));
		commentListView.scrollToEnd();
	}

	public final void showComments(SearchCommentsResult searchcommentsresult) {
        loadingText.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        // A null result or an errorCode other than 1 is handled like an empty result: count 0, no
        // footer, placeholder adapter.
        if (searchcommentsresult == null || searchcommentsresult.errorCode != 1) {
            countText.setText("0");
            commentListView.setFooterEnabled(false);
            commentListView.setAdapter(noCommentAdapter);
        } else {
            if (searchcommentsresult.getCommentinfo() != null && searchcommentsresult.getCommentinfo().size() > 0) {
                // The label shows the server's total, not the number of items loaded so far.
                countText.setText(String.valueOf(searchcommentsresult.getSumCount()));
                commentAdapter.addComments(searchcommentsresult.getCommentinfo());
                // The load-more footer stays on only while the total exceeds this page's count
                // plus the items already in the list; for example, a total of 25, a page of 10 and
                // 0 listed gives 25 > 10, so the footer is enabled.
                if (searchcommentsresult.getSumCount() > searchcommentsresult.getCount() + commentListView.getCount()) {
                    commentListView.setFooterEnabled(true);
                    commentListView.setFooterCallback(loadMoreListener);
                } else {
                    commentListView.setFooterEnabled(false);
                }
                commentListView.setAdapter(commentAdapter);
            } else {
                countText.setText("0");
                commentListView.setFooterEnabled(false);
                commentListView.setAdapter(noCommentAdapter);
            }
        }
    }

	public final void setHint(String s) {
		footerEditor.setHint(s);
	}

	public final void showInput() {
		((InputMethodManager)
				activity.getSystemService(
				"input_method")).showSoftInput(footerEditor, 0);
		// After the keyboard is requested, the editor's on-screen y is stored in inputY.
		int ai[] = new int[2];
		footerEditor.getLocationOnScreen(ai);
		inputY = ai[1];
	}

	public final void setReplyTarget(Commentinfo commentinfo) {
		replyTarget = commentinfo;
	}

	public final Commentinfo getNewComment() {
		return newComment;
	}

	public final void setDefaultHint() {
		footerEditor.setHint(R.string.comment);
	}

	@Override
	public final void onClick(int i) {
		// Item 1 copies the selected comment's text to the clipboard and item 2 asks the activity
		// to delete it by id; any other item only closes the menu.
		switch(i)
		{
			case 1: // '\001'
				((ClipboardManager)activity.getSystemService("clipboard")).
						setText(selectedComment.getContent());
				break;
	
			case 2: // '\002'
				activity.deleteComment(selectedComment.getCommentId());
				break;
		}
		// The menu's dialog is closed whatever item was chosen.
		dialog.dismiss();
	}

	@Override
	public final void onClick(View view) {
		// Blank text shows a toast and stops, and text the activity's word filter rejects stops
		// here; otherwise a new comment is built, the emoticon panel is hidden and the comment is
		// sent.
		if(view == publishButton) {

			String s = footerEditor.getInputText().toString();
			if(!CommonUtil.isBlank(s))
			{
				if(activity.wordFiltered(s, "\u8bc4\u8bba")){
					return;
				}
				emoView.hidePanel();
				newComment = new Commentinfo();
				newComment.setCommenttype(commentType);
				newComment.setContent(s);
				newComment.setUserid(activity.userId);
				newComment.setUsername(activity.mApplication.getUserName());
				newComment.setCommenttime(CommonUtil.getCompactTimestamp());
				// A reply copies the target's comment id, user id and user name; replyTarget must
				// be non-null for a type 1 comment.
				if(newComment.getCommenttype() == 1)
				{
					newComment.setReplycommentid(replyTarget.getCommentId());
					newComment.setReplyuserid(replyTarget.getUserid());
					newComment.setReplyusername(replyTarget.getUsername());
				}
				activity.sendComment(newComment, "2");
			} else
			{
				activity.showToast("\u53d1\u9001\u7684\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!");
				return;
			}
		}
		if(view == emoButton){
			activity.hideSoftInput(footerEditor);
			emoView.switchPanel(); 
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		// While the real adapter is empty, long presses do nothing; otherwise the pressed view's
		// tag must hold its Commentinfo.
		if(commentAdapter.getCount() != 0)
		{
			selectedComment = (Commentinfo)view.getTag();
			// Deletion is offered only when group details are loaded and the signed-in user id
			// equals the group's owner id.
			if(activity.groupInfo != null && activity.userId.equals(String.valueOf(activity.groupInfo.getUid())))
				showCopyDeleteMenu();
			else
				showCopyMenu();
		}
		// Returns false, so the long press is not reported as consumed.
		return false;
	}
}
