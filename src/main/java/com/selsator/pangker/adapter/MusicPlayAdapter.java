/*
 * Binds a list of MusicInfo to rows that show the title, the singer and a status icon on the
 * current track. The track and its state come from setPlayingPosition and setPlayerStatus. These
 * do not refresh the list, so the caller must call notifyDataSetChanged before the icon changes.
 * The list starts empty. addMusic and removeMusic change it, setMusicList swaps in the caller's
 * list, and getMusicList returns the live list.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public final class MusicPlayAdapter extends BasePhotoAdapter {
	/**
	 * -1 matches no row, so every status icon is hidden until a position is set.
	 */
	private int playingPosition = -1;
	/**
	 * Starts null. When the playing row's status is neither paly nor pause, neither branch in
	 * getView runs, and the icon keeps the visibility and image it had.
	 */
	private PlayerStatus playerStatus;
	private List<MusicInfo> musicList;
	private Activity activity;
	MusicPlayViewHolder viewHolder;

	public MusicPlayAdapter(Activity context) {
		super(context);
		this.activity = context;
		musicList = new ArrayList<MusicInfo>();
	}

	public List<MusicInfo> getMusicList() {
		return musicList;
	}

	public void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
	}

	public void setPlayerStatus(PlayerStatus playerStatus) {
		this.playerStatus = playerStatus;
	}

	/**
	 * 删除音乐
	 * 
	 * @param musicInfo
	 */
	public void removeMusic(MusicInfo musicInfo) {
		// Removes by equals. playingPosition is not adjusted, so rows after the removed one shift
		// under it.
		musicList.remove(musicInfo);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置音乐列表
	 * 
	 * @param musicList
	 */
	public void setMusicList(List<MusicInfo> musicList) {
		// The given list becomes the adapter's list. A null list would fail in getCount.
		this.musicList = musicList;
		this.notifyDataSetChanged();
	}

	/**
	 * 添加音乐
	 * 
	 * @param musicInfo
	 */
	public void addMusic(MusicInfo musicInfo) {
		this.musicList.add(musicInfo);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when earlier tracks are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicInfo item = musicList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.musicplay_item, null);
			viewHolder = new MusicPlayViewHolder(this);
			viewHolder.actionIcon = (ImageView) convertView
					.findViewById(R.id.ImageViewMusicCover);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_musicName);
			viewHolder.subtitleView = ((TextView) convertView
					.findViewById(R.id.tv_musicPlayer));
			viewHolder.coverIcon = ((ImageView) convertView
					.findViewById(R.id.ImgIfPlay));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MusicPlayViewHolder) convertView.getTag();
		}

		// A null item leaves the recycled row showing its previous text and icon.
		if (item != null) {
			if (position == playingPosition) {
				if (playerStatus == PlayerStatus.paly) {
					viewHolder.coverIcon.setVisibility(View.VISIBLE);
					viewHolder.coverIcon
							.setImageResource(R.drawable.itemicon_music_play);
				} else if (playerStatus == PlayerStatus.pause) {
					viewHolder.coverIcon.setVisibility(View.VISIBLE);
					viewHolder.coverIcon
							.setImageResource(R.drawable.itemicon_music_pause);
				}
				
			} else {
				viewHolder.coverIcon.setVisibility(View.INVISIBLE);
			}
			viewHolder.titleView.setText(item.getMusicName());
			String singer = item.getSinger();
			// A singer equal to "<unknown>" in any letter case is shown with the localized unknown
			// label.
			if ("<unknown>".equalsIgnoreCase(singer)) {
				singer = "未知"; 
			}

			viewHolder.subtitleView.setText("演唱者:" + singer);
		}
		return convertView;
	}


	/**
	 * paly and pause each pick a drawable in getView; unseleted has no branch there.
	 */
	public enum PlayerStatus {
		unseleted, paly, pause;
	}
}
