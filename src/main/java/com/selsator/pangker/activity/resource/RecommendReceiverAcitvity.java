/*
 * Shows friends' music recommendations and plays box resources. initRecommendReceiver checks the
 * launch intent and hands any recommendation to playRecommend, which keeps it in recommendInfo and
 * opens a two-button confirm dialog. loadBoxResource replaces the application's playing list with
 * a single song and sends MusicService a start command.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that receives resources recommended by friends. Opened with "RES_OPEN_TYPE" 1 and the
 * BoxResInfo "recommendInfo" (or given one through playRecommend while open), it tells who
 * recommended what; the cancel answer opens the privacy settings that decide who may recommend.
 * loadBoxResource plays a music resource of the box in the music service.
 */
public class RecommendReceiverAcitvity extends ActionBarPopActivity {

	/**
	 * Overwritten by every call to playRecommend, so it holds the latest recommendation shown.
	 */
	protected BoxResInfo recommendInfo;

	/** Shows the recommendation that opened this screen, if any. */
	protected void initRecommendReceiver() {
		// A missing extra reads as 0, so only an explicit 1 shows a recommendation.
		if (getIntent().getIntExtra("RES_OPEN_TYPE", 0) == 1) {
			BoxResInfo info = (BoxResInfo) getIntent().getSerializableExtra("recommendInfo");
			if (info != null) {
				playRecommend(info);
			}
		}
	}

	/** A recommended music that the service already plays: tell who recommended it. */
	public void playRecommend(BoxResInfo info) {
		recommendInfo = info;
		// A reason goes on its own line under the name: reason "Great" gives "《Song》\nGreat". A
		// null reason adds nothing.
		String reason = info.getReason() == null ? "" : "\n" + info.getReason();
		ConfirmDialog dialog = new ConfirmDialog(this);
		// The first button reads "知道了" and the second "推荐设置".
		dialog.setButtonTexts("知道了", "推荐设置");
		dialog.showDialog(info.getFromName() + "给您推荐了音乐", "《" + info.getResName() + "》" + reason,
				new RecommendPrivacyDialogListener(this));
	}

	/** Plays the box resource as a playing list of one song. */
	protected void loadBoxResource(BoxResInfo resource) {
		PangkerApplication app = (PangkerApplication) getApplication();
		MusicInfo musicInfo = new MusicInfo();
		musicInfo.setSid(resource.getResId());
		musicInfo.setMusicName(resource.getResName());
		musicInfo.setSinger(resource.getSinger());
		List<MusicInfo> musicList = new ArrayList<MusicInfo>();
		musicList.add(musicInfo);
		// The list and the index are set on the application before the start command is sent;
		// index 0 is the list's only entry.
		app.setPlayingMusicList(musicList);
		app.setMusicPlayIndex(0);
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra("control", MusicService.PlayControl.MUSIC_START_PLAY);
		startService(intent);
	}
}
