/*
 * Shows the current group's list of requested music and lets the user add a track, request a track
 * for the group, or remove one. onCreate loads the list from the DAO into the application's
 * current user group only when that group has no list yet. refreshMusicList then pushes the list,
 * the play index and the player status into the adapter and the mini player. The static helpers
 * take the activity as an argument and work on its fields and on the shared current user group.
 * Messages from the API manager are posted to the handler, and the activity is registered as their
 * listener in onCreate and removed again in onDestroy.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.MusicListAdapter;
import com.selsator.pangker.adapter.MusicPlayAdapter.PlayerStatus;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.DirInfo.GroupMusic;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.ShareInfo;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.NoticeDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.json.JsonParser;

/**
 * 直播室音乐点播列表
 */
public class GroupMusicActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {

	/**
	 * Created in onCreate, so onActivityResult and the delete helpers depend on onCreate having
	 * run first.
	 */
	protected DirInfoDao musicDao;

	PullToRefreshListView pullRefreshList;
	private ListView listView;
	private LoadMoreController loadingView;
	private EmptyView emptyView;

	MusicListAdapter musicAdapter;
	Intent serviceIntent;
	MiniPlayerController playController;
	TextTableDialog dirOptionDialog, addTypeDialog;
	/**
	 * Flag that uiCallBack treats as the list query: only for this flag does a failed response
	 * hide the loader and show the connection-failure text.
	 */
	private final int requestCode = 12;
	/**
	 * Built during field initialisation on the thread that creates the activity, which is the
	 * Android main thread, so posted runnables run there.
	 */
	Handler handler = new Handler();
	/**
	 * The ids 2 and 1 reach MusicDirActionListener; the row that is currently playing gets
	 * playingMenuItems, which holds only the delete entry.
	 */
	ActionItem[] dirMenuItems = { new ActionItem(2, "点播到直播室中"), new ActionItem(1, "从播放列表中删除") };
	ActionItem[] playingMenuItems = { new ActionItem(1, "从播放列表中删除") };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a successful result for request code 10 is handled; its intent must carry a
		// serialized ShareInfo under "ShareInfo".
		if (requestCode == 10 && resultCode == RESULT_OK) {
			final ShareInfo shareInfo = (ShareInfo) intent.getSerializableExtra("ShareInfo");
			// 判断是否已存在该文件
			if (musicDao.renameDir(mApplication.getUserId2(), String.valueOf(shareInfo.getResId()), mApplication
					.getCurrentUserGroup().getGroupId())) {
				showToast("该音乐已经存在!");
			} else {
				// A new row is built only when the DAO check above returned false; it is tied to
				// the current user and group, and the size is narrowed to int to fill the file
				// count.
				DirInfo dirInfo = new DirInfo();
				dirInfo.setDirId(String.valueOf(shareInfo.getResId()));
				dirInfo.setDeal(5);
				dirInfo.setUid(mApplication.getUserId2());
				dirInfo.setIsfile(1);
				dirInfo.setResType(31);
				dirInfo.setDirName(shareInfo.getName());
				dirInfo.setDirFormat(shareInfo.getFormat());
				dirInfo.setFileCount((int) shareInfo.getSize());
				dirInfo.setGroupId(mApplication.getCurrentUserGroup().getGroupId());

				// insertDir's result is cast to int and used as the row id; only a positive id
				// adds the row to the group's list and redraws the adapter, otherwise nothing is
				// shown.
				int rslt = (int) musicDao.insertDir(dirInfo);
				if (rslt > 0) {
					dirInfo.set_id(rslt);
					mApplication.getCurrentUserGroup().addMusic(dirInfo);
					musicAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Copies the shared group state (list, play index, status) into the adapter and refreshes the
	 * mini player, so a single call brings the screen in line with the group.
	 */
	final void refreshMusicList() {
		int playIndex = mApplication.getCurrentUserGroup().getPlayIndex();
		musicAdapter.setDirInfos(mApplication.getCurrentUserGroup().getMusicList());
		musicAdapter.setPlayingIndex(playIndex);
		musicAdapter.setPlayerStatus(mApplication.getCurrentUserGroup().getPlayerStatus());
		emptyView.showEmpty(R.drawable.emptylist_icon, "点播列表为空，请点击右上角的+按钮，选择要播放的音乐！");
		playController.refreshPlayer();
	}

	/**
	 * serviceIntent is one shared object, so extras set earlier, such as the message number, are
	 * still on it when later actions start the service.
	 */
	final void startMeetingService(int action) {
		serviceIntent.putExtra("MEETING_ROOM_INTENT", action);
		startService(serviceIntent);
	}

	/**
	 * The dialog is created once and reused; title, listener and items are replaced on every call
	 * so they match the tapped row. For example, with play index 3, tapping row 3 offers only the
	 * delete item.
	 */
	static void showMusicOptionDialog(GroupMusicActivity activity, DirInfo dirInfo, int position) {
		if (activity.dirOptionDialog == null) {
			activity.dirOptionDialog = new TextTableDialog(activity);
		}
		activity.dirOptionDialog.setTitleText(dirInfo.getDirName());
		activity.dirOptionDialog.setItemListener(new MusicDirActionListener(activity, dirInfo, position));
		// 正在点播的歌曲只提供删除
		if (activity.mApplication.getCurrentUserGroup().getPlayIndex() == position) {
			activity.dirOptionDialog.replaceItems(activity.playingMenuItems);
		} else {
			activity.dirOptionDialog.replaceItems(activity.dirMenuItems);
		}
		activity.dirOptionDialog.show();
	}

	/**
	 * Checks the user's role first and then the SD card; only when both pass is a group message
	 * built and queued.
	 */
	static void requestMusicPlay(GroupMusicActivity activity, DirInfo dirInfo, int position) {
		if (!activity.mApplication.isUserRoleOne()) {
			activity.showToast("您还没有登录直播室，无法点播音乐!");
		} else if (!CommonUtil.isSdCardMounted()) {
			activity.showToast("SD卡找不到，无法点播音乐无法点播音乐!");
		} else {
			GroupMessage message = new GroupMessage(activity.mApplication.getUserId2());
			message.setUserId(activity.mApplication.getUserId2());
			GroupMusic groupMusic = dirInfo.getGroupMusic();
			// Marks the GroupMusic taken from dirInfo with packtype 1 and the row's position
			// before it is serialised as JSON into the message content.
			groupMusic.setPacktype(1);
			groupMusic.setIndex(position);
			message.setContent(JsonParser.toJson(groupMusic));
			message.setGid(activity.mApplication.getCurrentUserGroup().getGroupId());
			message.setTalkTime(activity.mApplication.getCorrectedTime());
			message.setGroupname(activity.mApplication.getCurrentUserGroup().getGroupName());
			message.setNickName(activity.mApplication.getUserName());
			message.setMessageRevc(0);
			// 正在播放与未播放时使用不同的消息类型
			if (activity.mApplication.getCurrentUserGroup().getPlayerStatus() == PlayerStatus.paly) {
				message.setMsgSendType(21);
			} else {
				message.setMsgSendType(560);
			}
			// The message is sent only if registerSending returns a positive id; that id goes on
			// serviceIntent, and the service action is 544 while playing and 560 otherwise.
			int messageId = activity.mApplication.getUploadManager().registerSending(message);
			if (messageId > 0) {
				activity.serviceIntent.putExtra("INTNET_GROUPMESSAGE_NO", messageId);
				if (activity.mApplication.getCurrentUserGroup().getPlayerStatus() == PlayerStatus.paly) {
					activity.startMeetingService(544);
				} else {
					activity.startMeetingService(560);
				}
			}
		}
	}

	/**
	 * Three cases relative to the play index. For example, with play index 4, deleting row 2 moves
	 * the index to 3 so the same song stays marked; deleting row 4 asks for confirmation first;
	 * deleting row 6 only marks and removes it.
	 */
	static void deleteMusic(GroupMusicActivity activity, DirInfo dirInfo, int position) {
		int playIndex = activity.mApplication.getCurrentUserGroup().getPlayIndex();
		if (position < playIndex) {
			// 删除当前播放之前的歌曲，播放位置前移一位
			playIndex--;
			activity.mApplication.getCurrentUserGroup().setPlayIndex(playIndex);
			activity.musicAdapter.setPlayingIndex(playIndex);
			if (activity.musicDao.markDirDeleted(dirInfo)) {
				activity.musicAdapter.removeDirInfo(dirInfo);
			}
		} else if (position == playIndex) {
			new NoticeDialog(activity).showDialog("温馨提示", "这首歌正在点播中，是否确定停止点播并删除？",
					new DeleteMusicConfirmListener(activity, dirInfo));
		} else if (activity.musicDao.markDirDeleted(dirInfo)) {
			activity.musicAdapter.removeDirInfo(dirInfo);
		}
	}

	/**
	 * Returns null rather than throwing when there is no current group or the group has no
	 * GroupMusic.
	 */
	static GroupMusic getGroupMusic(GroupMusicActivity activity) {
		return activity.mApplication.getCurrentUserGroup() != null
				&& activity.mApplication.getCurrentUserGroup().getmGroupMusic() != null ? activity.mApplication
				.getCurrentUserGroup().getmGroupMusic() : null;
	}

	/**
	 * The order matters: serviceIntent and musicDao come before anything that uses them, and
	 * emptyView and playController must exist before refreshMusicList runs at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_music);
		serviceIntent = new Intent(this, MeetRoomService.class);
		musicDao = new DirDaoImpl(this);
		mApplication.getApiManager().addListener(this);
		getCustomActionBar().setTitle("音乐点播");
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		pullRefreshList.setOnRefreshListener(refreshListener);
		listView = (ListView) pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(itemClickListener);
		emptyView = new EmptyView(this);
		emptyView.attachTo(listView);
		loadingView = new LoadMoreController(this);
		// The load-more footer is attached but hidden straight away.
		loadingView.addToListView(listView);
		loadingView.hideLoading();
		playController = new MiniPlayerController(this);

		// The adapter starts empty; refreshMusicList gives it the group's list.
		musicAdapter = new MusicListAdapter(this, new ArrayList<DirInfo>(), getImageLoader());
		listView.setAdapter(musicAdapter);
		// The DAO is read only when the group has no list yet, so a list already held by the
		// application is reused as it is.
		if (mApplication.getCurrentUserGroup().getMusicList() == null) {
			List<DirInfo> musicList = musicDao.getDirsByPath(mApplication.getUserId2(), mApplication
					.getCurrentUserGroup().getGroupId());
			mApplication.getCurrentUserGroup().setMusicList(musicList);
		}
		refreshMusicList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		// The shared title menu's item is reused as the add button.
		MenuItem clearMenu = menu.findItem(R.id.action_commend_type);
		clearMenu.setIcon(R.drawable.actionbar_add);
		clearMenu.setTitle(R.string.add_item);
		return true;
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onMessageListener(Message msg) {
		int cmd = msg.what;
		// arg1 carries the play index; the work is posted to the handler instead of running on the
		// caller's thread.
		final int playIndex = msg.arg1;
		handler.post(new MusicMessageRunnable(this, cmd, playIndex));
	}

	/**
	 * 当ActionBar中的action被点击时调用
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.action_commend_type:
			// Built once with the two resource sources, ids 1 and 2, which dialogClickListener
			// receives.
			if (addTypeDialog == null) {
				addTypeDialog = new TextTableDialog(this);
				addTypeDialog.setItemListener(dialogClickListener);
				ActionItem[] optionMenus = { new ActionItem(1, "网盘资源"), new ActionItem(2, "分享中的资源") };
				addTypeDialog.setItemsArray(optionMenus);
			}
			addTypeDialog.setTitleText("资源选择");
			addTypeDialog.show();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void uiCallBack(Object JSONObject, int flag) {
		// The pull-to-refresh state is ended for every callback, whether it succeeded or failed.
		pullRefreshList.onRefreshComplete();
		// The second argument is true for every flag except requestCode; successful responses need
		// no further work here.
		if (!HttpResponseStatus(JSONObject, flag != requestCode)) {
			if (flag == requestCode) {
				loadingView.hideLoading();
				emptyView.showEmpty(R.drawable.emptylist_icon, "连接失败，请检查网络！");
			}
			return;
		}
	}

	/**
	 * Field initialisers run before onCreate, so these listeners already exist when onCreate
	 * attaches them.
	 */
	private DialogClickListener dialogClickListener = new AddResourceTypeListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new MusicDirClickListener(this);

	/**
	 * listView刷新监听器，用于对点播列表刷新
	 */
	private PullRefreshListener<ListView> refreshListener = new MusicListRefreshListener(this);

}
