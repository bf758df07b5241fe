/*
 * Shows one document, music or app resource. onCreate binds views and helpers and calls
 * refreshContent, which resets the comment panel and loads the resource info. onResInfoLoaded
 * fills the views, decides which buttons work from ownership and sharing, and requests the first
 * comment page. Every server answer returns through uiCallBack, which routes by request code to
 * the comment panel, to local updates of resInfo and the buttons, or to a toast. onClick refuses
 * all actions until resInfo has loaded.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.UserRecommendActivity;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.CommentResult;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.server.response.ResInfo;
import com.selsator.pangker.server.response.SearchCommentsResult;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 资源（文档、音乐、应用）详细信息界面：资源信息、发布人、评论与回复，以及下载、收藏、赞、评分、举报、
 * 编辑、分享和删除。显示的资源是 Application 中资源列表的当前项。
 */
public class ResInfoActivity extends ResShowActivity implements View.OnClickListener {

	/**
	 * Request code for the edit screen; an OK result renames the entity and reloads the info.
	 */
	private static final int REQUEST_EDIT = 0x301;
	/**
	 * Tag of comment-list requests; when one of these fails, like the info request, the panel
	 * shows its load error instead of a toast.
	 */
	protected final int requestCommentList = 53;

	ResShowOwnerViews ownerViews;
	public CommentPanel commentHelper;

	private ImageView resIcon;
	private TextView nameView, sizeView, countsView, descView;
	private Button downloadButton, collectButton, praiseButton, scoreButton, moreButton;
	/** 赞成功后的提示；图片界面取消赞时为已取消赞 */
	String praiseToast = "已赞";

	/**
	 * Switch cases 4 to 7 in onItemClick match these IDs.
	 */
	private final ActionItem deleteMenuItem = new ActionItem(4, "删除资源");
	private final ActionItem reportMenuItem = new ActionItem(5, "举报资源");
	private final ActionItem forwardMenuItem = new ActionItem(6, "转播资源");
	private final ActionItem recommendMenuItem = new ActionItem(7, "推荐给好友");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (resShowEntity == null) {
			finish();
			return;
		}
		setContentView(R.layout.res_info);
		getCustomActionBar().setTitle(resShowEntity.getResName());

		ownerViews = new ResShowOwnerViews(this);
		// resListener is set before the CommentPanel is built, and uiCallBack later reads the
		// published comment and the input editor from it.
		resListener = new ResShowCommentHelper(this);
		commentHelper = new CommentPanel(this);

		resIcon = (ImageView) findViewById(R.id.iv_res_icon);
		nameView = (TextView) findViewById(R.id.tv_res_name);
		sizeView = (TextView) findViewById(R.id.tv_res_size);
		countsView = (TextView) findViewById(R.id.tv_res_counts);
		descView = (TextView) findViewById(R.id.tv_res_desc);
		descView.setOnLongClickListener(itemLongClickListener);
		downloadButton = (Button) findViewById(R.id.btn_res_download);
		collectButton = (Button) findViewById(R.id.btn_res_collect);
		praiseButton = (Button) findViewById(R.id.btn_res_praise);
		scoreButton = (Button) findViewById(R.id.btn_res_score);
		moreButton = (Button) findViewById(R.id.btn_res_more);
		for (Button button : new Button[] { downloadButton, collectButton, praiseButton, scoreButton, moreButton }) {
			button.setOnClickListener(this);
		}
		nameView.setText(resShowEntity.getResName());
		// Until the info arrives, every action button is disabled, and more stays disabled because
		// resInfo is still null.
		setButtonStates(false, false);
		refreshContent();
	}

	/** 是否正在显示该资源 */
	public final boolean isCurrentRes(long resId) {
		return isCurrentResource(resId);
	}

	@Override
	public void refreshContent() {
		commentHelper.reset();
		loadResInfo();
	}

	@Override
	public void onResInfoLoaded(ResInfo resinfo) {
		resInfo = resinfo;
		// A null answer clears resInfo and leaves the views as they were.
		if (resInfo == null) {
			return;
		}
		isInitialized = true;
		nameView.setText(resInfo.getResName());
		// Type 12 shows the share icon, 13 the music icon and 14 the app icon; any other type
		// shows the document icon.
		switch (resShowEntity.getResType()) {
		case 12:
			resIcon.setImageResource(R.drawable.icon_res_share);
			break;
		case 13:
			resIcon.setImageResource(R.drawable.icon_music);
			break;
		case 14:
			resIcon.setImageResource(R.drawable.icon_apk);
			break;
		default:
			resIcon.setImageResource(R.drawable.icon_doc);
			break;
		}
		// A missing size shows as 0; the double is truncated to long before formatting.
		double size = resInfo.getFileSize() == null ? 0 : resInfo.getFileSize();
		sizeView.setText(getString(R.string.res_info_size, CommonUtil.formatFileSize((long) size),
				resInfo.getFileFormat() == null ? "" : resInfo.getFileFormat()));
		showCounts();
		String desc = getResDescription();
		descView.setText(desc == null ? "" : desc);
		ownerViews.bindData();
		boolean mine = uid.equals(resInfo.getUid());
		// Owners may edit, and a resource is usable when it is the viewer's own or shared: someone
		// else's resource with ifShare 0 leaves download, collect, praise and score disabled.
		setButtonStates(mine, mine || resInfo.ifShare == 1);
		collectButton.setText(resInfo.getIsCollect() == 1 ? "已收藏" : getString(R.string.res_info_collect));
		String path = getResTypeName() + "/" + getSaveFileName();
		// The label changes to downloaded when the file already exists at type folder plus save
		// name, the same path that download checks.
		if (FileUtil.isFileExist(path)) {
			downloadButton.setText("已下载");
		}
		// Comment paging restarts from the first page on every load.
		currentPage = 0;
		requestStatus();
	}

	private void showCounts() {
		// A null score shows as 0.
		countsView.setText(getString(R.string.res_info_counts, resInfo.score == null ? 0 : resInfo.score,
				resInfo.getDownloadTimes(), resInfo.getFavorTimes(), resInfo.getShareTimes()));
	}

	@Override
	public void onScoreLoaded(Long score) {
		if (resInfo != null) {
			resInfo.score = score;
			showCounts();
		}
		// The toast appears even if resInfo has not loaded yet.
		showToast(praiseToast);
	}

	@Override
	public void onRequestFailed(int requestType) {
		if (requestType == requestResInfo || requestType == requestCommentList) {
			commentHelper.showLoadError();
		} else {
			showToast("操作失败，请稍后再试");
		}
	}

	@Override
	public void setButtonStates(boolean editable, boolean shareable) {
		downloadButton.setEnabled(shareable);
		// Owners cannot collect their own resource, so collect needs shareable and not editable.
		collectButton.setEnabled(shareable && !editable);
		praiseButton.setEnabled(shareable);
		scoreButton.setEnabled(shareable);
		moreButton.setEnabled(resInfo != null);
	}

	@Override
	public void requestStatus() {
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("userid", uid));
		list.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		list.add(new Parameter("type", "1"));
		// The limit is "offset,count", where the offset is the number of comments already shown:
		// 20 shown with pageSize 10 sends "20,10".
		list.add(new Parameter("limit", commentHelper.commentAdapter.getCount() + "," + pageSize));
		serverRequest.requestWithCode(ServerUrls.getSearchCommentsUrl(), list, requestCommentList);
	}

	private String getSaveFileName() {
		String format = resInfo.getFileFormat();
		// Name plus format as the extension: "song" and "mp3" give "song.mp3"; a blank format adds
		// no dot.
		return resInfo.getResName() + (CommonUtil.isBlank(format) ? "" : "." + format);
	}

	/** 下载资源：加入下载管理，由 PangkerService 完成下载 */
	final void download() {
		String savePath = getResTypeName();
		String fileName = getSaveFileName();
		if (FileUtil.isFileExist(savePath + "/" + fileName)) {
			showDownloadExistDialog();
			return;
		}
		String url = ServerUrls.getResDownloadUrl() + resInfo.getSid();
		// The download URL is the key, so a second tap while its job is running only shows a
		// toast.
		if (downloadManager.isDownloading(url)) {
			showToast("正在下载中");
			return;
		}
		DownloadJob job = new DownloadJob();
		job.setmResID((int) resShowEntity.getResID());
		// A missing size gives an end position of 0; otherwise the size is cut to int.
		job.setEndPos(resInfo.getFileSize() == null ? 0 : resInfo.getFileSize().intValue());
		job.setDoneSize(0);
		job.setUrl(url);
		job.setFileName(fileName);
		job.setSaveFileName(fileName);
		job.setSavePath(savePath);
		job.setType(resShowEntity.getResType());
		job.setDwonTime(CommonUtil.getCurrentDateTime());
		job.setStatus(0);
		long jobId = loader.insertJob(job);
		// The job is queued and the service started only after the row is stored with a positive
		// ID, which the service receives as DOWNLOAD_JOB_ID.
		if (jobId > 0L) {
			job.setId((int) jobId);
			downloadManager.addJob(job);
			Intent intent = new Intent(this, PangkerService.class);
			intent.putExtra("SERVICE_INTENT", "INTENT_DOWNLOAD");
			intent.putExtra("DOWNLOAD_JOB_ID", job.getId());
			startService(intent);
			showToast("已加入下载列表");
		}
	}

	@Override
	public void onClick(View v) {
		if (resInfo == null) {
			showToast("正在加载,还不能进行该操作,请稍等!");
			return;
		}
		if (v == downloadButton) {
			download();
		} else if (v == collectButton) {
			// Collect works as a toggle: an already collected resource sends operation 1, and its
			// answer clears the collected state in uiCallBack.
			if (resInfo.getIsCollect() == 1) {
				requestResOperation(1);
			} else {
				saveResource(resShowEntity.getResType());
			}
		} else if (v == praiseButton) {
			submitPraise("0");
		} else if (v == scoreButton) {
			ratingDialog.show();
		} else if (v == moreButton) {
			List<ActionItem> items = new ArrayList<ActionItem>();
			// Owners get share, edit and delete; other users get forward, recommend and report.
			if (uid.equals(resInfo.getUid())) {
				shareMenuItem.setTitle(resInfo.ifShare == 1 ? "取消分享" : "分享资源");
				items.add(shareMenuItem);
				items.add(editMenuItem);
				items.add(deleteMenuItem);
			} else {
				items.add(forwardMenuItem);
				items.add(recommendMenuItem);
				items.add(reportMenuItem);
			}
			popupHelper.setActions(items);
			popupHelper.showAt(v);
		}
	}

	@Override
	public void onItemClick(int itemId) {
		switch (itemId) {
		case 1:
			updateShareStatus(null);
			break;
		case 3:
			Intent intent = new Intent(this, ResInfoEditActivity.class);
			intent.putExtra("resShowEntity", resShowEntity);
			intent.putExtra("resDesc", getResDescription());
			startActivityForResult(intent, REQUEST_EDIT);
			break;
		case 4:
			moveToDirectory();
			break;
		case 5:
			submitReport(resInfo.getSid(), 1, null);
			break;
		case 6:
			shareResource();
			break;
		case 7:
			Intent recommend = new Intent(this, UserRecommendActivity.class);
			recommend.putExtra("resShowEntity", resShowEntity);
			startActivity(recommend);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The folder chosen for request DIR_MOE is where the resource is added as a favourite.
		if (requestCode == AppConstants.DIR_MOE && resultCode == RESULT_OK && data != null) {
			addFavorite(data.getStringExtra("dirid"));
		}
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
			ResShowEntity entity = (ResShowEntity) data.getSerializableExtra("ResShowEntity");
			if (entity != null) {
				resShowEntity.setResName(entity.getResName());
				getCustomActionBar().setTitle(entity.getResName());
			}
			// The info is reloaded even when the edit screen returned no entity.
			loadResInfo();
		}
	}

	@Override
	public void uiCallBack(Object httpResponse, int requestType) {
		// The base class sees every answer first; the branches below only add this screen's own
		// handling.
		super.uiCallBack(httpResponse, requestType);
		if (!HttpResponseStatus(httpResponse)) {
			return;
		}
		String json = httpResponse.toString();
		if (requestType == requestCommentList) {
			commentHelper.showSearchResult(JsonParser.fromJson(json, SearchCommentsResult.class));
			return;
		}
		// These three codes need nothing more here and are not parsed as a BaseResult.
		if (requestType == requestResInfo || requestType == requestDirList || requestType == requestPraise) {
			return;
		}
		BaseResult result = JsonParser.fromJson(json, BaseResult.class);
		if (result == null || !result.isSuccess()) {
			// A failed answer without a message is dropped without a toast.
			if (result != null && result.getErrorMessage() != null) {
				showToast(result.getErrorMessage());
			}
			return;
		}
		if (requestType == requestComment) {
			Commentinfo comment = resListener.getPublishedComment();
			if (comment != null) {
				// the id the server answers, so that the new comment can be deleted at once
				comment.setCommentId(String.valueOf(JsonParser.fromJson(json, CommentResult.class).getCommentId()));
				commentHelper.addComment(comment);
			}
			// After a comment is published, the input goes back to a plain comment with the
			// default hint and the keyboard is hidden.
			resListener.setCommentType(0);
			resListener.setHint(getString(R.string.comment));
			hideSoftInput(resListener.inputEditor);
		} else if (requestType == requestCommentAction) {
			commentHelper.removeComment();
		} else if (requestType == requestFavor) {
			resInfo.setIsCollect(1);
			collectButton.setText("已收藏");
			showCounts();
			showToast("收藏成功");
		} else if (requestType == requestResOperation) {
			resInfo.setIsCollect(0);
			// The favourite count is lowered locally instead of reloading the info.
			resInfo.setFavorTimes(resInfo.getFavorTimes() - 1L);
			collectButton.setText(getString(R.string.res_info_collect));
			showCounts();
			showToast("已取消收藏");
		} else if (requestType == requestShare) {
			showCounts();
			showToast("转播成功");
		} else if (requestType == requestScore) {
			showCounts();
			showToast("评分成功");
		} else if (requestType == requestReport) {
			showToast("举报已提交");
		} else if (requestType == requestShareToggle) {
			// The share flag is flipped locally and copied into resShowEntity: 1 becomes 0, and
			// the toast then says sharing is cancelled.
			resInfo.ifShare = resInfo.ifShare == 1 ? 0 : 1;
			resShowEntity.setIfshare(resInfo.ifShare == 1);
			showToast(resInfo.ifShare == 1 ? "已分享" : "已取消分享");
		} else if (requestType == requestRename) {
			loadResInfo();
		} else if (requestType == requestMoveDir) {
			showToast("资源已删除");
			// Deleting ends the screen with RESULT_OK so that the caller learns the resource is
			// gone.
			setResult(RESULT_OK);
			finish();
		}
	}
}
