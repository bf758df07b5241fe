/*
 * Binds comment tips to msgtip_item rows, filling avatar, name, action title, time and text.
 * getView reuses a CommentViewHolder2 kept in each row's tag, picks the avatar views by whether
 * the anonymous id is above zero, and picks the title from the see type, the comment type and, for
 * share tips, JSON held in the content. The tip list is the caller's own list, so clear and
 * removeTip change it in place. Each row gets click listeners that reach back to this adapter and
 * its activity.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.secret.SecretIconMapper;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.entity.im.SecretTip;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.EmojiTextUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.SmileyParser;

import java.util.Date;
import java.util.List;

import mobile.json.JsonParser;

public final class CommentTipAdapter extends BasePhotoAdapter {

	/**
	 * Package-private; CommentUserClickListener starts the user page from it.
	 */
	Activity activity;
	private List<CommentTip> tips;

	private SmileyParser textHelper = null;
	/**
	 * Titles are read from resources once here rather than on every bind; the share texts serve as
	 * String.format patterns for the world name.
	 */
	private String commentText;
	private String replyText;
	private String forwardText;
	private String shareText;
	private String anonymousShareText;

	public CommentTipAdapter(Activity activity, List<CommentTip> tips) {
		super(activity);
		this.activity = activity;
		this.tips = tips;
		this.textHelper = new SmileyParser(activity);
		commentText = activity.getResources().getString(R.string.messagetip_commenttip);
		replyText = activity.getResources().getString(R.string.messagetip_commenttip_reply);
		forwardText = activity.getResources().getString(R.string.messagetip_commenttip_forward);
		shareText = activity.getResources().getString(R.string.messagetip_commenttip_share);
		anonymousShareText = activity.getResources().getString(R.string.messagetip_commenttip_share_anonymous);
	}

	private CommentTip getTip(int position) {
		return tips.get(position);
	}

	public final void clear() {
		this.tips.clear();
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 删除删除了的资源
	 * 
	 * 
	 */
	public final void removeTip(CommentTip tip) {
		// List.remove drops only the first equal tip and changes nothing if none matches; the view
		// is redrawn either way.
		this.tips.remove(tip);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return tips.size();
	}

	@Override
	public final Object getItem(int position) {
		return getTip(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentTip item = getTip(position);
		CommentViewHolder2 holder = null;
		// New rows inflate and look up their children once; recycled rows bring the holder back
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.msgtip_item, null);
			holder = new CommentViewHolder2(this);

			holder.leftIcon = (ImageView) convertView.findViewById(R.id.iv_sysicon); // 发送评论人的头像
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.iv_nusericon); // 匿名时显示的头像
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_anonymous); // 匿名时显示
			holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.tv_name); // 发送评论人的名称
			holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_content1); // 显示的评论内容或回复内容
			holder.badge = (ImageView) convertView.findViewById(R.id.iv_msgicon);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_resname);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_time); // 评论的时间
			holder.countView = (TextView) convertView.findViewById(R.id.tv_comment_type); // 评论类型
			holder.commentView = (EmojiconTextView) convertView.findViewById(R.id.tv_comment_reaname); // 资源名称
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder2) convertView.getTag();
		}
		/*********** 设置匿名跟真实用户的图标 ***************/
		if (item.getAnonymouID() > 0) {
			// A positive anonymous id shows the anonymous pictures and hides the real avatar,
			// which keeps its space because it is INVISIBLE, not GONE.
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.rightIcon.setVisibility(View.VISIBLE);
			holder.leftIcon.setVisibility(View.INVISIBLE);
			int resId = SecretIconMapper.getInstance().getIconResId(Long.valueOf(item.getAnonymouID()));
			holder.rightIcon.setImageResource(resId);
			holder.nameView.setOnClickListener(null);
		} else {
			holder.leftIcon.setVisibility(View.VISIBLE);
			holder.thumbnail.setVisibility(View.INVISIBLE);
			holder.rightIcon.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(ImageUtil.buildPathUrl(item.getUserId()), holder.leftIcon, navHeadOptions);
			// Only non-anonymous rows set this listener; anonymous rows clear it.
			holder.nameView.setOnClickListener(new CommentUserClickListener(this, item));
		}

		holder.leftIcon.setOnClickListener(new CommentTipClickListener(this, item));
		holder.nameView.setText(item.getUserName() + " ");
		// The badge and content visibility are reset on every bind because a recycled row keeps
		// whatever the last tip left.
		holder.badge.setVisibility(View.GONE);
		holder.contentView.setVisibility(View.VISIBLE);
		// Example: see type 0 with comment type 1 gives the reply text, and with any other comment
		// type the comment text; see type 1 gives the forward text; see type 3 with resource type
		// 26 gives a share text.
		String title = commentText;
		if (item.getSeeType() == 0) {
			switch (item.getCommentType()) {
			case 1:
				title = replyText;
				break;
			default:
				break;
			}
			holder.countView.setText(title);
		} else if (item.getSeeType() == 1) {
			title = forwardText;
			holder.countView.setText(title);

		} else if (item.getSeeType() == 3 && item.getResType() == 26) {
			// Share tips keep JSON in their content, parsed here for the anonymous flag, anonymous
			// id and world name.
			SecretTip secretTip = JsonParser.fromJson(item.getContent(), SecretTip.class);
			if (secretTip.getIsAnonymous() == 1) {
				title = String.format(anonymousShareText, secretTip.getWorldName());
				int rid = SecretIconMapper.getInstance().getIconResId(Long.valueOf(secretTip.getAnonymousID()));
				// Cancel the pending avatar load first, or it could finish later and cover the
				// anonymous icon set next.
				ImageLoader.getInstance().cancelDisplayTask(holder.leftIcon);
				holder.leftIcon.setImageResource(rid);
			} else {
				title = String.format(shareText, secretTip.getWorldName());
			}
			EmojiTextUtil.setKeywordText(holder.countView, title, secretTip.getWorldName());
		}

		Date commentTime = CommonUtil.parseDateTime(item.getCreateTime());
		String timeDiff = CommonUtil.formatRelativeDate(commentTime);
		holder.dateView.setText(timeDiff);
		// See type 3 rows show the resource name in the content line and blank the resource line;
		// others show both with smileys replaced, each given its own view's text size in pixels.
		if (item.getSeeType() == 3) {
			holder.commentView.setText("");
			holder.contentView.setText(item.getResName());
		} else {
			holder.commentView.setText(textHelper.replaceSmileys(item.getResName(), (int) holder.commentView.getTextSize()));
			holder.contentView.setText(textHelper.replaceSmileys(item.getContent() + " ", (int) holder.contentView.getTextSize()));
		}

		return convertView;
	}
}
