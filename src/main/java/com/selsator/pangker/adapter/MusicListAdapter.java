/*
 * Binds a list of DirInfo entries to music rows, loads each cover thumbnail by URL and marks the
 * row that is playing. Callers set playingIndex and playerStatus, but those setters do not redraw;
 * only removeDirInfo and setDirInfos call notifyDataSetChanged. getView reuses recycled rows
 * through a MusicItemViewHolder kept as the row's tag.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.MusicPlayAdapter.PlayerStatus;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.ui.CubeImageView;

import java.util.List;

/**
 * 音乐列表Adapter
 * 
 */
public final class MusicListAdapter extends ThumbImageAdapter {

	private List<DirInfo> dirInfos;
	private Context context;

	public MusicListAdapter(Context context, List<DirInfo> dirInfos,ImageLoader options) {
		super(context, options);
		this.context = context;
		this.dirInfos = dirInfos;
	}

	private DirInfo getDirInfo(int index) {
		return this.dirInfos.get(index);
	}

	/**
	 * Together with playingIndex, this decides the icon on the playing row; unseleted, or any
	 * status other than paly or pause, hides the icon.
	 */
	private PlayerStatus playerStatus = PlayerStatus.unseleted;
	/**
	 * -1 matches no list position, so no row shows an icon until a caller sets an index.
	 */
	private int playingIndex = -1;

	/**
	 * Does not refresh the list, so the new icon appears only on the next redraw.
	 */
	public void setPlayingIndex(int playingIndex) {
		this.playingIndex = playingIndex;
	}

	public void setPlayerStatus(PlayerStatus playerStatus) {
		this.playerStatus = playerStatus;
	}

	/**
	 * Removes by equals on DirInfo; if the item is not found nothing is removed, but the list
	 * still refreshes.
	 */
	public void removeDirInfo(DirInfo dirInfo) {
		this.dirInfos.remove(dirInfo);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list itself, so changes the caller later makes to it show up on the next
	 * redraw.
	 */
	public void setDirInfos(List<DirInfo> dirInfos) {
		this.dirInfos = dirInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.dirInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getDirInfo(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an item's id changes when items before it are
		// removed.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		MusicItemViewHolder musicItemViewHolder;
		// A null convertView means a new row: inflate musicplay_item and cache its subviews in a
		// holder stored as the tag. Otherwise the holder comes back from the tag.
		if (arg1 == null) {
			musicItemViewHolder = new MusicItemViewHolder(this);
			arg1 = LayoutInflater.from(context).inflate(R.layout.musicplay_item, null);
			musicItemViewHolder.cover = (CubeImageView) arg1.findViewById(R.id.ImageViewMusicCover);
			musicItemViewHolder.name = (EmojiconTextView) arg1.findViewById(R.id.tv_musicName);
			musicItemViewHolder.singer = (TextView) arg1.findViewById(R.id.tv_musicPlayer);
			musicItemViewHolder.playIcon = (ImageView) arg1.findViewById(R.id.ImgIfPlay);
			arg1.setTag(musicItemViewHolder);
		} else {
			musicItemViewHolder = (MusicItemViewHolder) arg1.getTag();
		}
		DirInfo dirInfo = this.getDirInfo(arg0);
		// The cover URL is the resource cover base URL, then the dir id, then type 13 and the
		// thumbnail width inherited from ThumbImageAdapter.
		String coverUrl = ServerUrls.getResCoverUrl() + dirInfo.getDirId()
				+ "&type=13&tn=" + thumbWidth;
		imageLoader.displayImage(
				coverUrl, musicItemViewHolder.cover, photoOptions);
		
		// Every branch sets the icon's visibility, so a recycled row never keeps an icon from its
		// previous position. For example, playingIndex 2 with status pause shows the pause icon on
		// row 2 only.
		if(arg0==playingIndex){
			if (playerStatus == PlayerStatus.paly) {
				musicItemViewHolder.playIcon.setVisibility(View.VISIBLE);
				musicItemViewHolder.playIcon.setImageResource(R.drawable.itemicon_music_play);
			} else if (playerStatus == PlayerStatus.pause) {
				musicItemViewHolder.playIcon.setVisibility(View.VISIBLE);
				musicItemViewHolder.playIcon.setImageResource(R.drawable.itemicon_music_pause);
			} else{
				musicItemViewHolder.playIcon.setVisibility(View.INVISIBLE);
			}
		}else {
			musicItemViewHolder.playIcon.setVisibility(View.INVISIBLE);
		}
		musicItemViewHolder.name.setText(dirInfo.getDirName());
		// The singer text is a fixed string and is not read from DirInfo.
		musicItemViewHolder.singer.setText("演唱者：未知");
		return arg1;
	}
}
