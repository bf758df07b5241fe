/*
 * Binds a list of Commentinfo records to comment rows, showing avatar, name, relative time,
 * emoji-rendered content and, for replies, the replied-to user. Rows are recycled through a
 * CommentViewHolder stored as the view tag. Each bind attaches fresh click listeners that carry
 * that row's comment and open the matching user's page. The adapter shares its list and its
 * context3 field with those listeners, so context3 must be an Activity that can start activities.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.SmileyParser;

import java.util.List;

/**
 * 
 * 微吧评论适配器
 *
 */
public final class CommentAdapter extends BasePhotoAdapter {

	/**
	 * This is the live list the caller passed in. Only addComment refreshes the view, so after the
	 * other mutators the caller calls notifyDataSetChanged.
	 */
	private List<Commentinfo> comments;
	private SmileyParser emojiFormatter;
	Context context3;

	public CommentAdapter(Context context, List<Commentinfo> comments) {
		super(context);
		this.context3 = context;
		// The context is cast to Activity here, so passing any other Context fails with
		// ClassCastException at construction.
		this.emojiFormatter = new SmileyParser((Activity) context3);
		this.comments = comments;
	}

	public void clearComments() {
		if (comments != null)
			this.comments.clear();
	}

	public void addComment(Commentinfo comment) {
		this.comments.add(comment);
		notifyDataSetChanged();
	}

	public void setComments(List<Commentinfo> comments) {
		this.comments = comments;
	}

	public void resetComments() {
		this.comments.clear();
	}

	public void removeComment(Commentinfo comment) {
		this.comments.remove(comment);
	}

	public void addComments(List<Commentinfo> comments) {
		this.comments.addAll(comments);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The comment is fetched before the holder branch because both new and recycled rows are
		// bound to it, including the click listeners created below for it.
		Commentinfo comment = (Commentinfo) getItem(position);
		CommentViewHolder holder = null;
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context3).inflate(R.layout.comment_item, null);
			holder.userIcon = (ImageView) convertView.findViewById(R.id.comment_userincon);
			holder.splitLine = (ImageView) convertView.findViewById(R.id.splite_line);
			holder.usernameView = (EmojiconTextView) convertView.findViewById(R.id.comment_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
			holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.comment_content);

			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ly_comment_reply);
			holder.replyUsernameView = (EmojiconTextView) convertView.findViewById(R.id.comment_reply_username);

			convertView.setTag(holder);
		} else
			holder = (CommentViewHolder) convertView.getTag();

		// 评论者
		holder.usernameView.setOnClickListener(new CommentNameClickListener(this, comment));
		// 用户头像
		holder.userIcon.setOnClickListener(new CommentIconClickListener(this, comment));
		// 被评论者
		holder.replyUsernameView.setOnClickListener(new CommentReplyClickListener(this, comment));

		holder.usernameView.setText(comment.getUsername() + " ");
		// 评论时间
		holder.timeView.setText(CommonUtil.formatTimeAgo(comment.getCommenttime()));
		// The content text size in pixels is passed to the smiley parser so emoji images are
		// scaled to match the surrounding text.
		int expressionSize = (int) holder.contentView.getTextSize();
		holder.contentView.setText(emojiFormatter.replaceSmileys(comment.getContent() + " ", expressionSize));
		// 设置分割线
		if (position == (getCount() - 1))
			holder.splitLine.setVisibility(View.GONE);
		else
			holder.splitLine.setVisibility(View.VISIBLE);
		// 头像
		ImageLoader.getInstance().displayImage(ImageUtil.buildPathUrl(comment.getUserid()), holder.userIcon, navHeadOptions);

		// Commenttype 0 is a plain comment and hides the reply line; any other value is treated as
		// a reply and shows the replied-to username. Both branches set visibility because the row
		// may be recycled from the other kind.
		if (comment.getCommenttype() == 0) {
			// 评论
			holder.replyLayout.setVisibility(View.GONE);
		} else {
			// 回复
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.replyUsernameView.setText(comment.getReplyusername());
		}
		return convertView;
	}

}
