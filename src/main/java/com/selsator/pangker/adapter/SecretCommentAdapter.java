/*
 * Binds a list of comments to recycled comment_item rows. For each row, getView uses joinType to
 * choose the avatar, name colour and click handling. It uses replyConfigId to decide whether the
 * reply name is clickable, and it shows the reply block only when the comment type isn't 0. The
 * avatar and name listeners read the package-private context field. addComment refreshes the list
 * itself, but the other list mutators leave refreshing to the caller.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.activity.UserWebSideActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.secret.SecretIconMapper;
import com.selsator.pangker.server.response.SecretCommentInfo;
import com.selsator.pangker.ui.ImageViewRadian;
import com.selsator.pangker.ui.ImageViewRadian.RadianType;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmileyParser;

import java.util.List;

public final class SecretCommentAdapter extends BasePhotoAdapter {

	Context context;

	/**
	 * 评论列表
	 */
	private List<SecretCommentInfo> comments;

	private SmileyParser textFormatter;

	public SecretCommentAdapter(Context context, List<SecretCommentInfo> comments) {
		super(context);
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.textFormatter = new SmileyParser((Activity) context);
		this.comments = comments;

	}

	/** Opens the page of the user a comment replies to. */
	void replyToUser(String userId) {
		Intent intent = new Intent(context, UserWebSideActivity.class);
		intent.putExtra("userid", userId);
		context.startActivity(intent);
	}

	private SecretCommentInfo getComment(int position) {
		// A position outside 0..size-1 throws IndexOutOfBoundsException from the List.
		return (SecretCommentInfo) comments.get(position);
	}

	/**
	 * 添加评论
	 */
	public void addComment(SecretCommentInfo commentInfo) {
		// Appends at the end, so the new comment appears as the last row.
		comments.add(commentInfo);
		notifyDataSetChanged();
	}

	/**
	 * 设置评论列表
	 */
	public void setComments(List<SecretCommentInfo> commentEntities) {
		// Replaces the list reference without calling notifyDataSetChanged, so the caller must
		// refresh.
		this.comments = commentEntities;
	}

	/**
	 * 删除评论
	 */
	public void removeComment(SecretCommentInfo commentInfo) {
		// Removes the first equal element and doesn't refresh, so the caller must call
		// notifyDataSetChanged.
		this.comments.remove(commentInfo);
	}
	
	/**
	 * 添加新的评论
	 */
	public void addAllComments(List<SecretCommentInfo> Newcomments){
		// Appends the whole batch at the end without refreshing.
		this.comments.addAll(Newcomments);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SecretCommentInfo commentInfo = getComment(position);
		CommentViewHolder3 holder = null;
		// Only one layout is used, so any recycled view carries a CommentViewHolder3.
		if (view == null) {
			holder = new CommentViewHolder3(this);
			view = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			holder.avatar = (ImageViewRadian) view.findViewById(R.id.comment_userincon);
			holder.genderIcon = (ImageView) view.findViewById(R.id.iv_anonymous);
			holder.levelIcon = (ImageView) view.findViewById(R.id.splite_line);
			holder.contentText = (EmojiconTextView) view.findViewById(R.id.comment_username);
			holder.timeText = (TextView) view.findViewById(R.id.comment_time);
			holder.replyText = (EmojiconTextView) view.findViewById(R.id.comment_content);
			holder.replyLayout = (LinearLayout) view.findViewById(R.id.ly_comment_reply);
			holder.nameText = (EmojiconTextView) view.findViewById(R.id.comment_reply_username);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder3) view.getTag();
		}

		// contentText shows the nickname, while replyText, set below, shows the comment body.
		holder.contentText.setText(commentInfo.getNickName() + " ");
		holder.timeText.setText(CommonUtil.formatTimeAgo(commentInfo.getDealTime()));
		int size = (int) holder.replyText.getTextSize();
		holder.replyText.setText(textFormatter.replaceSmileys(commentInfo.getContent() + " ", size));

		// Set both ways because rows are recycled. For example, with 3 comments only position 2
		// hides levelIcon.
		if (position == getCount() - 1)
			holder.levelIcon.setVisibility(View.GONE);
		else
			holder.levelIcon.setVisibility(View.VISIBLE);

		// joinType 1 shows a configured icon in a circle with a gray name; click listeners are
		// cleared there, so a recycled row keeps no listeners from an earlier comment.
		if (commentInfo.getJoinType() == 1) {
			// The icon is looked up from the comment's configId through SecretIconMapper.
			int resId = SecretIconMapper.getInstance().getIconResId(commentInfo.getConfigId());
			holder.avatar.setImageResource(resId);
			holder.avatar.setOnClickListener(null);
			holder.contentText.setOnClickListener(null);
			holder.contentText.setTextColor(context.getResources().getColor(R.color.gray_color));
			holder.avatar.setRadianType(RadianType.circle);
		} else {
			holder.contentText.setTextColor(context.getResources().getColor(R.color.ultramarine));
			holder.contentText.setCompoundDrawables(null, null, null, null);
			holder.avatar.setRadianType(RadianType.roundedcorner);
			loadNavHead(commentInfo.getUid(), holder.avatar);
			// New listeners are built on each bind and capture this row's commentInfo, so a
			// recycled view opens the current comment's user.
			holder.avatar.setOnClickListener(new AvatarClickListener(this,commentInfo));
			holder.contentText.setOnClickListener(new NameClickListener(this,commentInfo));
		}

		// A reply name without a positive config id is clickable; otherwise it is gray and not
		// clickable.
		if (commentInfo.getReplyConfigId() == null || commentInfo.getReplyConfigId() <= 0) {
			holder.nameText.setOnClickListener(new ReplyClickListener(this,commentInfo));
			holder.nameText.setCompoundDrawables(null, null, null, null);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.ultramarine));
		} else {
			holder.nameText.setOnClickListener(null);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_color));
		}

		// A commentType of 0 hides the reply block. Any other value shows it with the reply
		// nickname.
		if (commentInfo.getCommentType() == 0)
			holder.replyLayout.setVisibility(View.GONE);
		else {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.nameText.setText(commentInfo.getReplyNickName());
		}

		return view;
	}

}
