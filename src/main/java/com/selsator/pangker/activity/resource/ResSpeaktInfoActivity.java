/*
 * Shows one talk post with its author, text and comments, reusing the resource info layout and
 * hiding its resource-only views. Helpers built in onCreate share the work, and each gets this
 * activity: ResSpeaktInfoViews fills the author area, SpeakInfoCommentHelper holds the comment
 * being written, and SpeakInfoCommentsView shows and changes the comment list. One
 * SupportRequester sends every request, and uiCallBack routes replies by code. The comment list
 * goes to the list view, a successful new comment is added with the id the server returns, and a
 * successful delete removes a comment.
 */
package com.selsator.pangker.activity.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.TextSpeakInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.CommentResult;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.server.response.SearchCommentsResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.SmileyParser;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 一条说说（extra "TEXT_SPEAK_INFO_KEY"）的详细界面：发布人、内容和评论（类型 "3"），可以评论、回复、
 * 复制和删除评论。
 */
public class ResSpeaktInfoActivity extends ActionBarPopActivity implements SupportCallback {

	static final String TAG = "ResSpeaktInfoActivity";
	/**
	 * Request codes; any reply other than the comment list is first parsed as a BaseResult in
	 * uiCallBack.
	 */
	private static final int REQUEST_COMMENTS = 1;
	private static final int REQUEST_ADD_COMMENT = 2;
	private static final int REQUEST_DELETE_COMMENT = 48;

	TextSpeakInfo speakInfo;
	SmileyParser textFormatter;
	String currentUserId;
	SupportRequester requester;
	SpeakInfoCommentHelper commentBox;
	public SpeakInfoCommentsView commentHelper;
	TextTableDialog operationDialog;
	Button backButton;
	private ResSpeaktInfoViews ownerViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView, so a missing post closes the screen without inflating the
		// layout.
		speakInfo = (TextSpeakInfo) getIntent().getSerializableExtra("TEXT_SPEAK_INFO_KEY");
		if (speakInfo == null) {
			finish();
			return;
		}
		setContentView(R.layout.res_info);
		getCustomActionBar().setTitle("说说");
		currentUserId = mApplication.getUserId2();
		requester = new SupportRequester(this, this);
		textFormatter = new SmileyParser(this);
		ownerViews = new ResSpeaktInfoViews(this);
		commentBox = new SpeakInfoCommentHelper(this);
		commentHelper = new SpeakInfoCommentsView(this);
		// These views show resource details that a talk post does not have, so they are hidden.
		for (int id : new int[] { R.id.btn_res_download, R.id.btn_res_collect, R.id.btn_res_praise, R.id.btn_res_score,
				R.id.btn_res_more, R.id.iv_res_icon, R.id.tv_res_size, R.id.tv_res_counts }) {
			findViewById(id).setVisibility(View.GONE);
		}
		TextView contentView = (TextView) findViewById(R.id.tv_res_desc);
		// Null content is shown as empty text, and smileys are sized from the view's text size.
		contentView.setText(textFormatter.replaceSmileys(speakInfo.getContent() == null ? "" : speakInfo.getContent(),
				(int) contentView.getTextSize()));
		contentView.setOnLongClickListener(new SpeakInfoLongClickListener(this));
		((TextView) findViewById(R.id.tv_res_name)).setVisibility(View.GONE);
		ownerViews.updateOwnerInfo();
		loadComments(String.valueOf(speakInfo.getId()));
	}

	/** 是否正在显示这条说说 */
	public final boolean matchesSpeakId(long speakId) {
		// False until a post is loaded; posts are compared by id only.
		return speakInfo != null && speakInfo.getId() == speakId;
	}

	/** 加载（下一页）评论 */
	final void loadComments(String speakId) {
		// Every call asks for offset 0 and up to 100 comments of type "3", whatever was loaded
		// before.
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("userid", currentUserId));
		params.add(new Parameter("resid", speakId));
		params.add(new Parameter("type", "3"));
		params.add(new Parameter("limit", "0,100"));
		requester.requestWithCode(ServerUrls.getSearchCommentsUrl(), params, REQUEST_COMMENTS);
	}

	/** 提交评论或回复，type 为资源类别（说说为 "3"） */
	final void submitComment(Commentinfo comment, String type) {
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("userid", comment.getUserid()));
		list.add(new Parameter("username", comment.getUsername()));
		list.add(new Parameter("commenttype", String.valueOf(comment.getCommenttype())));
		// Comment type 1 adds the reply target's user and comment id; other types send only the
		// base fields.
		if (comment.getCommenttype() == 1) {
			list.add(new Parameter("replyuserid", comment.getReplyuserid()));
			list.add(new Parameter("replyusername", comment.getReplyusername()));
			list.add(new Parameter("commentid", comment.getReplycommentid()));
		}
		// The resource is always the shown post, whatever the comment object holds, and shareUid
		// is the post's author.
		list.add(new Parameter("resid", String.valueOf(speakInfo.getId())));
		list.add(new Parameter("type", type));
		list.add(new Parameter("content", comment.getContent()));
		list.add(new Parameter("shareUid", speakInfo.getUserId()));
		requester.requestWithDialogCode(ServerUrls.getAddCommentUrl(), list, true, "正在提交...", REQUEST_ADD_COMMENT);
	}

	/** 说说内容的复制菜单 */
	final void showOperationDialog() {
		// Built once and reused; it offers only copy.
		if (operationDialog == null) {
			operationDialog = new TextTableDialog(this);
			operationDialog.setTitleText("说说");
			operationDialog.setMenuItems(new ActionItem[] { new ActionItem(1, "复制") });
			operationDialog.setDialogClickListener(new SpeakInfoCopyMenuListener(this));
		}
		operationDialog.show();
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		if (!HttpResponseStatus(response)) {
			return;
		}
		String json = response.toString();
		if (requestCode == REQUEST_COMMENTS) {
			// The parsed list reply goes to the comments view whatever its success flag.
			commentHelper.showResult(JsonParser.fromJson(json, SearchCommentsResult.class));
			return;
		}
		BaseResult result = JsonParser.fromJson(json, BaseResult.class);
		// Add and delete replies stop here; a failure shows its message, and a reply that does not
		// parse is dropped silently.
		if (result == null || !result.isSuccess()) {
			if (result != null) {
				showToast(result.getErrorMessage());
			}
			return;
		}
		// Needs the comment box to still hold the published comment; otherwise a successful add
		// changes nothing on screen.
		if (requestCode == REQUEST_ADD_COMMENT && commentBox.getPublishedComment() != null) {
			// the id the server answers, so that the new comment can be deleted at once
			commentBox.getPublishedComment().setCommentId(String.valueOf(JsonParser.fromJson(json, CommentResult.class).getCommentId()));
			commentHelper.addComment(commentBox.getPublishedComment());
			// With type 0 the next submit sends no reply fields, and the hint goes back to the
			// plain comment text.
			commentBox.setCommentType(0);
			commentBox.setHint(getString(R.string.comment));
		} else if (requestCode == REQUEST_DELETE_COMMENT) {
			commentHelper.removeComment();
		}
	}
}
