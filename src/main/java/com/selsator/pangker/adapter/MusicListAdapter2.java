/*
 * Lists music resources as rows with a name, formatted file size, favorite, comment and download
 * counts, a star rating, a share marker and a cover image fetched from the server. getView reuses
 * rows through MusicViewHolder and also stores the bound MusicInfo on the holder. setMusics
 * replaces the list and redraws.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.List;

public final class MusicListAdapter2 extends BasePhotoAdapter {

	private Context context;
	private List<MusicInfo> musics;

	public MusicListAdapter2(Context context, List<MusicInfo> musics) {
		super(context);
		this.context = context;
		this.musics = musics;
	}

	public final void setMusics(List<MusicInfo> musics) {
		this.musics = musics;
		super.notifyDataSetChanged();
	}

	public final int getCount() {
		return this.musics.size();
	}

	public final Object getItem(int position) {
		return this.musics.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup) {

		MusicInfo musicInfo = (MusicInfo) this.getItem(position);

		MusicViewHolder holder;
		if (convertView == null) {

			holder = new MusicViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.music_list_item, null);
			holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.tv_musicName);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_musicSize);
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_musicCover);

			holder.collectView = (TextView) convertView.findViewById(R.id.res_tv_collect);
			holder.commentView = (TextView) convertView.findViewById(R.id.res_tv_comment);
			holder.loadView = (TextView) convertView.findViewById(R.id.res_tv_loadtimes);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar_show);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.likeView = (TextView) convertView.findViewById(R.id.tv_res_like);
			convertView.setTag(holder);

		} else {

			holder = (MusicViewHolder) convertView.getTag();

		}

		// Keeps the bound item on the holder through the movingRes field inherited from
		// MovingDirInfo.
		holder.movingRes = musicInfo;
		holder.nameView.setText(musicInfo.getMusicName());
		// The size is truncated to whole bytes before Formatter turns it into a readable size
		// string.
		Long size = Long.valueOf((long) musicInfo.getFileSize().doubleValue());
		String fileSize = Formatter.formatFileSize(this.context, size);
		holder.sizeView.setText(fileSize);

		Long collectTimes = musicInfo.getFavorTimes();
		// Each count goes through CommonUtil.formatFileSize and is wrapped in parentheses.
		holder.collectView.setText("(" + CommonUtil.formatFileSize(collectTimes) + ")");

		Long commentTimes = musicInfo.getCommentTimes();
		holder.commentView.setText("(" + CommonUtil.formatFileSize(commentTimes) + ")");

		Long loadTimes = musicInfo.getDownloadTimes();
		holder.loadView.setText("(" + CommonUtil.formatFileSize(loadTimes) + ")");

		// With no appraisals the raw score is used as the rating. Otherwise the score is divided
		// by twice the appraisal count in float math, because the score is cast first, e.g. a
		// score of 18 from 2 appraisals gives 18 / 4 = 4.5.
		if (musicInfo.getAppraiseTimes() == 0) {
			holder.ratingBar.setRating(musicInfo.getScore());
		} else {
			holder.ratingBar.setRating((float) musicInfo.getScore() / (musicInfo.getAppraiseTimes() * 2));
		}

		holder.likeView.setText("(" + musicInfo.getScore() + ")");
		// Visibility is set in both branches so a recycled row does not keep another item's share
		// marker.
		if (musicInfo.getIsShare()) {
			holder.shareIcon.setVisibility(View.VISIBLE);
		} else {
			holder.shareIcon.setVisibility(View.GONE);
		}

		// The cover URL joins the server's cover base, the item's sid and a fixed type parameter,
		// and is loaded through the base class.
		loadImageUrl(ServerUrls.getResCoverUrl() + musicInfo.getSid() + "&type=13", holder.coverView);

		return convertView;
	}
}
