/*
 * Owns the comment ListView and its adapter for SecretInfoActivity and uses that activity's
 * requester, user id and secretId. loadComments sends its request with loadCommentsType, and the
 * activity's uiCallBack routes that tag back to showComments. New comments come through
 * addComment, which posts a task to the UI thread. totalCount holds the server's count and is
 * passed to the activity's card through setCommentCount.
 */
package com.selsator.pangker.activity.secret;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.SecretCommentAdapter;
import com.selsator.pangker.server.response.SecretCommentInfo;
import com.selsator.pangker.server.response.SecretCommentResult;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * The comment list of the secret info screen: loads the comments, shows the ones posted here or
 * pushed by the server, and keeps the card's comment count in step. Tapping a comment replies to it.
 */
public final class SecretCommentController implements AdapterView.OnItemClickListener {
	/**
	 * This request tag must differ from SecretInfoActivity's own tags (1 to 7), because uiCallBack
	 * checks it first and sends matching replies here.
	 */
	static final int loadCommentsType = 20;

	final SecretInfoActivity activity;
	final SecretCommentAdapter commentAdapter;
	final View commentLayout;
	final ListView commentListView;
	private int totalCount;

	SecretCommentController(SecretInfoActivity activity) {
		this.activity = activity;
		commentLayout = activity.findViewById(R.id.comment_layout);
		commentListView = (ListView) activity.findViewById(R.id.comment_view);
		// Touches on the list go to KeyboardHideTouchListener and taps go to onItemClick. The
		// comment area stays hidden until a load returns at least one comment.
		commentListView.setOnTouchListener(new KeyboardHideTouchListener(this));
		commentListView.setOnItemClickListener(this);
		commentAdapter = new SecretCommentAdapter(activity, new ArrayList<SecretCommentInfo>());
		commentListView.setAdapter(commentAdapter);
		commentLayout.setVisibility(View.GONE);
	}

	final void loadComments() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", activity.mApplication.getUserId2()));
		parameters.add(new Parameter("secretid", String.valueOf(activity.secretId)));
		parameters.add(new Parameter("limit", "0,100"));
		activity.httpRequester.requestWithCode(com.selsator.pangker.ServerUrls.getBaseUrl() + "/SearchSecretComments",
				parameters, loadCommentsType);
	}

	final void showComments(Object response) {
		// The false flag is passed to HttpResponseStatus here, unlike the activity's other
		// replies. A failed or unsuccessful reply, or one without comments, leaves the current
		// list and count unchanged.
		if (!activity.HttpResponseStatus(response, false)) {
			return;
		}
		SecretCommentResult result = JsonParser.fromJson(response.toString(), SecretCommentResult.class);
		if (result == null || !result.isSuccess() || result.getComments() == null) {
			return;
		}
		totalCount = result.getTotalCount();
		commentAdapter.setComments(new ArrayList<SecretCommentInfo>(result.getComments()));
		commentAdapter.notifyDataSetChanged();
		// The area is shown only when the adapter holds rows, so an empty result keeps it hidden.
		commentLayout.setVisibility(commentAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** Shows a new comment (posted here or pushed by the server) on the UI thread. */
	public final void addComment(SecretCommentInfo comment) {
		activity.runOnUiThread(new PostCommentTask(this, comment));
	}

	/**
	 * Empties the list, hides the area and resets the count. It also zeroes the card's count,
	 * which marks the activity's result as changed.
	 */
	final void clearComments() {
		commentAdapter.setComments(new ArrayList<SecretCommentInfo>());
		commentAdapter.notifyDataSetChanged();
		commentLayout.setVisibility(View.GONE);
		totalCount = 0;
		activity.setCommentCount(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SecretCommentInfo comment = (SecretCommentInfo) parent.getItemAtPosition(position);
		// Rows without an id give no reply target, so the tap is ignored.
		if (comment == null || comment.getId() == null) {
			return;
		}
		// Turns the input into a reply (comment type 1) aimed at this comment, and names its
		// author in the hint.
		activity.commentInput.setReplyTo(comment);
		activity.commentInput.setCommentType(1);
		activity.commentInput.setHint("回复 " + comment.getNickName() + "：");
		activity.commentInput.editor.requestFocus();
	}

	/** One more comment: the card's count follows and the list shows the newest one. */
	final void commentAdded() {
		// Taking the larger of the incremented count and the row count keeps the card from showing
		// fewer comments than are listed. For example, a count of 3 with 5 rows becomes 5, and a
		// count of 10 with 5 rows becomes 11.
		totalCount = Math.max(totalCount + 1, commentAdapter.getCount());
		activity.setCommentCount(totalCount);
		// Scrolls to the last row, where the new comment is expected.
		commentListView.setSelection(commentAdapter.getCount() - 1);
	}
}
