/*
 * Lists music items with a check box each and reports which are ticked. musicList and
 * checkedStates are parallel lists: addMusic appends to both, so index n in checkedStates is the
 * state of the nth song, and getView, setChecked and getSelectedMusic all rely on that. Songs can
 * only be added, one at a time, starting from an empty list.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public final class LocalMusicAdapter2 extends BaseAdapter {
	private boolean showCheckBox = true;
	private List<MusicInfo> musicList;
	private Context context;
	private List<Boolean> checkedStates;

	public LocalMusicAdapter2(Context context) {
		this.context = context;
		this.showCheckBox = true;
		this.musicList = new ArrayList<MusicInfo>();
		this.checkedStates = new ArrayList<Boolean>();
	}

	public final List<MusicInfo> getSelectedMusic() {
		List<MusicInfo> musicList = new ArrayList<MusicInfo>();
		// Example: states false, true, true return the second and third songs, in list order, as a
		// new list.
		for (int n = 0; n < this.musicList.size(); n++) {
			if (checkedStates.get(n)) {
				musicList.add(this.musicList.get(n));
			}
		}
		return musicList;
	}

	public final void setChecked(int postion, boolean checked) {
		// An index outside the list throws IndexOutOfBoundsException; a valid one redraws so the
		// box reflects the change.
		this.checkedStates.set(postion, checked);
		notifyDataSetChanged();
	}
	
	public final void addMusic(MusicInfo item) {
		this.musicList.add(item);
		this.checkedStates.add(false);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return musicList.size();
	}

	@Override
	public final Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * A shared field rather than a local: each getView call overwrites it with the holder of the
	 * row being bound.
	 */
	LocalMusicViewHolder2 holder;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MusicInfo item = (MusicInfo) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.local_music_item, null);
			holder = new LocalMusicViewHolder2(this);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.ImageViewMusicCover);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_musicName);
			holder.singerText = (TextView) convertView
					.findViewById(R.id.tv_musicPlayer);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.tv_musicScore);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.Music_CheckBox);
			convertView.setTag(holder);
		} else {
			holder = (LocalMusicViewHolder2) convertView.getTag();
		}

		if (item != null) {
			if (!showCheckBox) {
				holder.checkBox.setVisibility(View.INVISIBLE);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}

			String albumUri = ImageUtil.getAlbumArtPath(context,
					item.getMusicId());
			// A missing album art path falls back to the default music icon; both branches set an
			// image so a recycled row never keeps the previous song's cover.
			if(albumUri!=null){
				holder.icon.setImageURI(Uri.parse(albumUri));
			}else {
				holder.icon.setImageResource(R.drawable.icon_music);
			}
			// Recycled check boxes keep their old state, so the stored state for this position is
			// applied on each bind.
			holder.checkBox.setChecked(checkedStates.get(position));
			holder.nameText.setText(item.getMusicName());
			holder.singerText.setText(item.getSinger());
			String size = Formatter.formatFileSize(context,
					item.getMusicSize());
			holder.scoreText.setText("文件大小:" + size);
		}
		return convertView;
	}
}
