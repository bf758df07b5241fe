/*
 * Binds shared items (pictures, music, documents, articles and notices) to feed rows and handles
 * the actions started from them. getView reuses a FeedItemHolder per row, resets views a previous
 * item may have changed, then chooses what to show by resource type and attaches per-item
 * listeners. Those listener classes call back into playMusic, showPictures and openUserSpace, or
 * use activity, handler and application directly. The item list is held by reference, and each
 * method that changes it calls notifyDataSetChanged.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmileyParser;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.server.response.ResGroupshare;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.ui.CubeImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 看点Adapter
 * 
 */
public final class ResGroupshareAdapter extends BaseImageAdapter {
	/**
	 * Package-visible so the listener classes can start activities with it.
	 */
	Activity activity;
	/**
	 * Bound to the looper of the thread that builds the adapter; the expand toggle and the reason
	 * binding in getView post work to it.
	 */
	Handler handler = new Handler();
	int lastPosition = -2;
	int playingPosition = -1;
	private List<ResGroupshare> groupshares;
	private android.view.View.OnLongClickListener longClickListener;
	private android.view.View.OnLongClickListener reasonLongClickListener;
	/**
	 * Taken from the activity's application context; playMusic and ResDetailClickListener store
	 * lists in it for the screens they start.
	 */
	PangkerApplication application;
	private SmileyParser emojiHelper;// 表情处理

	public ResGroupshareAdapter(Activity activity, List<ResGroupshare> groupshares, ImageLoader options) {
		super(activity, options);
		this.activity = activity;
		this.groupshares = groupshares;
		application = (PangkerApplication) this.activity.getApplicationContext();
		emojiHelper = new SmileyParser(activity);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public ResGroupshare getGroupshare(int index) {
		return groupshares.get(index);
	}

	public void setLongClickListener(
			android.view.View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * Removes the first item equal to the argument, then redraws.
	 */
	public void removeGroupshare(ResGroupshare groupshare) {
		groupshares.remove(groupshare);
		notifyDataSetChanged();
	}

	/**
	 * 进入个人空间
	 */
	public void openUserSpace(String uid, String userName) {
		// Tapping your own name only shows a toast. Callers pass String.valueOf of the share uid,
		// which never returns null, so equals is always called on a real string.
		if (uid.equals(application.getUserId2())) {
			Toast.makeText(activity, "该用户是您自己", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, UserWebSideActivity.class);
		intent.putExtra("userid", uid);
		intent.putExtra("username", userName);
		intent.putExtra("usersign", "");
		activity.startActivity(intent);
	}

	/**
	 * Keeps the caller's list itself; addGroupshares later appends into that same list.
	 */
	public void setGroupshares(List<ResGroupshare> groupshares) {
		this.groupshares = groupshares;
		notifyDataSetChanged();
	}

	public void setReasonLongClickListener(
			android.view.View.OnLongClickListener reasonLongClickListener) {
		this.reasonLongClickListener = reasonLongClickListener;
	}

	/**
	 * 播放音乐
	 */
	protected void playMusic(ResGroupshare groupshare) {
		// Builds a one-song playlist from the share: resource id as sid, resource name as song
		// name, and the sharer's nickname as singer.
		List<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
		MusicInfo musicInfo = new MusicInfo();
		musicInfo.setSid(groupshare.getResId());
		musicInfo.setMusicName(groupshare.getResName());
		musicInfo.setSinger(groupshare.getNickname());
		musicInfos.add(musicInfo);
		// 保存播放音乐列表
		application.setPlayingMusicList(musicInfos);
		// 置当前播放为第一首
		application.setMusicPlayIndex(0);
		// The playlist and index are stored before the service is started with MUSIC_START_PLAY,
		// so they are in place when it is told to play; the player screen opens after that.
		Intent intent = new Intent(activity, MusicService.class);
		intent.putExtra("control",PlayControl.MUSIC_START_PLAY);
		activity.startService(intent);
		Intent musicPlayIntent = new Intent(activity,MusicPlayActivity.class);
		activity.startActivity(musicPlayIntent);
	}

	/**
	 * Appends into the list given earlier; if that list is unmodifiable, addAll throws
	 * UnsupportedOperationException.
	 */
	public void addGroupshares(List<ResGroupshare> groupshares) {
		this.groupshares.addAll(groupshares);
		notifyDataSetChanged();
	}

	/**
	 * 查看图片
	 */
	protected void showPictures(ResGroupshare groupshare) {
		List<PictureViewInfo> pictureViewInfos = new ArrayList<PictureViewInfo>();
		// The URL is the image base URL followed by the resource id; only this single picture is
		// passed to the browser, opened at index 0.
		String picUrl = ServerUrls.getImageUrl() + String.valueOf(groupshare.getResId());
		PictureViewInfo info = new PictureViewInfo();
		info.setPicPath(picUrl);
		pictureViewInfos.add(info);
		Intent intent = new Intent(activity, PictureBrowseActivity.class);
		// The ArrayList is cast to Serializable so putExtra stores it as a serializable extra.
		intent.putExtra("PICTURE_VIEW_INTENT_KEY",
				(Serializable) pictureViewInfos);
		intent.putExtra("index", 0);
		activity.startActivity(intent);// 打开查看图片activity
	}

	@Override
	public int getCount() {
		return groupshares.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroupshare(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResGroupshare groupshare = getGroupshare(position);
		FeedItemHolder viewHolder;
		// A new row inflates res_recommend_item, caches every subview in a FeedItemHolder and is
		// sized once by setSize; recycled rows take the holder back from the tag.
		if (convertView == null) {
			viewHolder = new FeedItemHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.res_recommend_item, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_icon);//推荐者图像
			viewHolder.contentText = (EmojiconTextView) convertView.findViewById(R.id.tv_res_detail);
			viewHolder.photoWrapper = (RelativeLayout) convertView.findViewById(R.id.photo_wrapper);
			
			viewHolder.dateText=(TextView) convertView.findViewById(R.id.tv_res_name);
			viewHolder.moreText=(TextView) convertView.findViewById(R.id.tv_restype);
			viewHolder.cover=(CubeImageView) convertView.findViewById(R.id.iv_res_icon);
			viewHolder.picIcon=(CubeImageView)convertView.findViewById(R.id.iv_pic_icon);
			viewHolder.quoteText = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
			
			viewHolder.quoteDateText = (TextView) convertView.findViewById(R.id.res_tv_time);
			viewHolder.imageLayout=(LinearLayout)convertView.findViewById(R.id.ly_pic);
			viewHolder.shareText=(EmojiconTextView) convertView.findViewById(R.id.tv_pic_name);
			viewHolder.commentCountText = (TextView) convertView.findViewById(R.id.btn_open);
			
			viewHolder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_zoom);
			viewHolder.replyText = (TextView) convertView.findViewById(R.id.btn_talk);
			viewHolder.footerLayout = (LinearLayout) convertView.findViewById(R.id.ly_resinfo);
			viewHolder.praiseCountText = (TextView) convertView.findViewById(R.id.tv_reson_show);
			
			viewHolder.multiPicTable = (TableLayout) convertView.findViewById(R.id.table_pic_multi);
			setSize(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FeedItemHolder) convertView.getTag();
		}

		// These resets run on every bind because a recycled row may still show views turned on for
		// an earlier item; each type branch below turns back on only what it needs.
		viewHolder.replyText.setVisibility(View.GONE);

		// 进入头像者的个人空间
		viewHolder.avatar.setOnClickListener(new UserSpaceClickListener(this, groupshare));
		viewHolder.commentCountText.setVisibility(View.GONE);
		viewHolder.shareText.setVisibility(View.GONE);

		// A share without a resource id hides the picture area, cover, picture icon and name, so
		// only the poster, caption and reason remain.
		if (groupshare.getResId() != null) {
			int resource=groupshare.getResType();
			// Hidden for every typed share before branching.
			viewHolder.multiPicTable.setVisibility(View.GONE);
			
			if (resource==14){//图文
				viewHolder.moreText.setText("分享了图文");
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.cover.setVisibility(View.VISIBLE);
				viewHolder.picIcon.setVisibility(View.GONE);
				
				// The cover URL is the cover base URL, then the resource id, then "&type=" and the
				// type, e.g. ending in &type=14 here. The placeholder icon set first stays until
				// the image loader replaces it.
				String coverUrl = ServerUrls.getResCoverUrl()+ groupshare.getResId()+"&type="+resource;
				viewHolder.cover.setImageResource(R.drawable.icon_apk);
				imageLoader.displayImage(
						coverUrl, viewHolder.cover, displayOptions);
				
				viewHolder.dateText.setVisibility(View.VISIBLE);
				viewHolder.dateText.setText(groupshare.getResName());
				
			}else if(resource==12){//图片
				viewHolder.moreText.setText("分享了照片");
				
				viewHolder.imageLayout.setVisibility(View.VISIBLE);
				viewHolder.cover.setVisibility(View.GONE);
				viewHolder.picIcon.setVisibility(View.VISIBLE);
				
				loadMultiPictures(viewHolder, String.valueOf(groupshare.getResId()), groupshare.getMultipicnames());
				// The count label appears only for two or more pictures; for example, multisize 3
				// shows 共3张.
				if (groupshare.getMultisize()>1) {
					viewHolder.shareText.setVisibility(View.VISIBLE);
					viewHolder.shareText.setText("共"+groupshare.getMultisize()+"张");
				}else{
					viewHolder.shareText.setVisibility(View.GONE);
				}
				// The time set here is set again after the branches from the same share time.
				Date shareTime = CommonUtil.parseDateTime(groupshare.getShareTime());
				viewHolder.quoteDateText.setText(CommonUtil.formatRelativeDate(shareTime));
				
				viewHolder.dateText.setVisibility(View.VISIBLE);
				viewHolder.dateText.setText(groupshare.getResName());
				
				viewHolder.shareIcon.setVisibility(View.VISIBLE);
				// Picture rows attach the picture browser opener to commentCountText.
				viewHolder.commentCountText.setOnClickListener(new ShowPicturesClickListener(this, groupshare));
				
			}else if(resource==13){//音乐
				viewHolder.moreText.setText("分享了音乐");
				
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.cover.setVisibility(View.VISIBLE);
				viewHolder.picIcon.setVisibility(View.GONE);
				
				viewHolder.cover.setImageResource(R.drawable.icon_music);
				String coverUrl = ServerUrls.getResCoverUrl()+ groupshare.getResId()+"&type="+resource;
				imageLoader.displayImage(
						coverUrl, viewHolder.cover, displayOptions);
				
				viewHolder.dateText.setVisibility(View.VISIBLE);
				viewHolder.dateText.setText(groupshare.getResName());
				
				viewHolder.commentCountText.setVisibility(View.GONE);
				viewHolder.commentCountText.setText("听歌");
				viewHolder.commentCountText.setOnClickListener(new PlayMusicClickListener(this, groupshare));
			}else if(resource==11){//文档
				viewHolder.moreText.setText("分享了文档");
				// Documents get a fixed icon and no network cover.
				viewHolder.dateText.setVisibility(View.VISIBLE);
				
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.cover.setVisibility(View.VISIBLE);
				viewHolder.picIcon.setVisibility(View.GONE);
				
				viewHolder.cover.setImageResource(R.drawable.icon_doc);
				viewHolder.dateText.setText(groupshare.getResName());//名称
			}
		}else{
			viewHolder.imageLayout.setVisibility(View.GONE);
			viewHolder.cover.setVisibility(View.GONE);
			viewHolder.picIcon.setVisibility(View.GONE);
			viewHolder.dateText.setVisibility(View.GONE);
		}
		// 通知
		if (groupshare.getResType() == null) {
			viewHolder.moreText.setText("发布了通知");
		}
		
		loadUserIcon(String.valueOf(groupshare.getShareUid()), viewHolder.avatar);
		// The share is stored as the tag so the long-click listener supplied from outside can read
		// which item was pressed.
		viewHolder.contentText.setTag(groupshare);
		viewHolder.contentText.setOnLongClickListener(reasonLongClickListener);

		// 设置tag，供长按事件使用
		viewHolder.footerLayout.setTag(groupshare);
		viewHolder.footerLayout.setOnLongClickListener(longClickListener);
		// footerLayout gets both the outside long-click listener and a click listener that opens
		// the resource detail.
		viewHolder.footerLayout.setOnClickListener(new ResDetailClickListener(this, groupshare));
		// 加载推荐理由
		String reason = groupshare.getShareReason();
		// A blank reason hides both the reason text and its expand toggle.
		if (CommonUtil.isBlank(reason)) {
			viewHolder.contentText.setVisibility(View.GONE);
			viewHolder.praiseCountText.setVisibility(View.GONE);
		} else {
			viewHolder.contentText.setVisibility(View.VISIBLE);
			// The text is set at up to 100 lines; getLineCount (the text's full length) is read on the
			// handler, once the list has laid the row out: a newly inflated row has no lines before that.
			viewHolder.contentText.setMaxLines(100);
			// A space is appended before emoji replacement, and the emoji icons are sized to the
			// view's text size.
			CharSequence content = emojiHelper.replaceSmileys(reason+" ",(int) viewHolder.contentText.getTextSize());
			viewHolder.contentText.setText(content);
			//确定缩进按钮
			showExpandPastTenLines(handler, viewHolder.contentText, viewHolder.praiseCountText, groupshare.getBtnShowText());
			// Applies the item's own collapsed or expanded line limit.
			viewHolder.contentText.setMaxLines(groupshare.getDescMaxLines());
			
			// The position is stored both as the toggle's tag and in a new listener on each bind,
			// so a recycled row refers to its current item, not the one it was first built for.
			viewHolder.praiseCountText.setTag(Integer.valueOf(position));
			viewHolder.praiseCountText.setOnClickListener(new ExpandToggleClickListener(this, 
					viewHolder.praiseCountText, viewHolder.contentText, position));
		}

		// The nickname gets a trailing space; tapping it goes through openUserSpace, which stops
		// at a toast for the user's own id.
		viewHolder.quoteText.setText(groupshare.getNickname()+" ");
		viewHolder.quoteText.setOnClickListener(new UserNameClickListener2(this, groupshare));
		Date shareTime = CommonUtil.parseDateTime(groupshare.getShareTime());
		viewHolder.quoteDateText.setText(CommonUtil.formatRelativeDate(
				shareTime));
		return convertView;
	}

}
