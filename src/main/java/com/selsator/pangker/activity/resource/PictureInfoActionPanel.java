/*
 * Connects the picture detail screen's bottom action views to the activity and keeps how they look
 * in step with the resource's state. onClick compares the clicked view by reference with each
 * stored view and calls the matching activity method; apart from recommend, nothing runs until the
 * activity's resInfo is loaded. Praise is a round trip: onClick saves the current isScore in
 * lastScore, disables the praise layout and submits it, and onPraiseResult later flips isScore,
 * swaps the icon, sets the count and enables the layout again. updateDownloadState marks the
 * download button as done from either a download manager job or a file already in the image
 * directory.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.ApiUrls;
import com.selsator.pangker.AppConstants;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.util.FileUtil;

final class PictureInfoActionPanel implements View.OnClickListener {
    public Button downloadButton;
    public Button favoriteButton;
    public Button forwardButton;
    public ImageView praiseIcon;
    public TextView praiseCount;
    public Button praiseButton;
    public LinearLayout praiseLayout;
    public Button recommendButton;
    public Button scoreButton;
    public Button privacyButton;
    public Button treadButton;
    /**
     * Holds the praise state ("0" or "1") captured when the praise layout was tapped.
     * onPraiseResult and the activity's toast read it after the server replies.
     */
    String lastScore;
    final PictureInfoActivity activity;

    public PictureInfoActionPanel(PictureInfoActivity activity) {
        this.activity = activity;
        lastScore = null;
        praiseButton = (Button) activity.findViewById(R.id.btn_praise);
        praiseButton.setOnClickListener(this);
        praiseLayout = (LinearLayout) activity.findViewById(R.id.ly_praise);
        praiseLayout.setOnClickListener(this);
        praiseIcon = (ImageView) activity.findViewById(R.id.iv_pic_praise);
        praiseCount = (TextView) activity.findViewById(R.id.tv_pic_like_count);
        treadButton = (Button) activity.findViewById(R.id.btn_tread);
        treadButton.setOnClickListener(this);
        scoreButton = (Button) activity.findViewById(R.id.btn_score);
        scoreButton.setOnClickListener(this);
        downloadButton = (Button) activity.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        favoriteButton = (Button) activity.findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        forwardButton = (Button) activity.findViewById(R.id.btn_forward);
        forwardButton.setOnClickListener(this);
        recommendButton = (Button) activity.findViewById(R.id.btn_recommend);
        recommendButton.setOnClickListener(this);
    }

    public final void updateDownloadState() {
        // The download URL is the resource base URL followed by the resource ID, and jobs are
        // matched against it by exact string equality.
        String downloadUrl = (new StringBuilder(String.valueOf(ApiUrls.getResourceUrl()))).append(activity.resShowEntity.getResID()).toString();
        DownloadJob job = null;
        // If several jobs have this URL, the last one in the list is used.
        for (DownloadJob j : activity.downloadManager.getJobs())
            if (downloadUrl.equals(j.getUrl()))
                job = j;
        // With no job, a finished download is found by file name resName.fileFormat under the
        // image directory; for example, name cat and format jpg give imageDir/cat.jpg.
        if (job == null) {
            String fileName = (new StringBuilder(String.valueOf(activity.resInfo.getResName()))).append(".").append(activity.resInfo.getFileFormat()).toString();
            String filePath = (new StringBuilder(String.valueOf(AppConstants.imageDir))).append("/").append(fileName).toString();
            if (FileUtil.fileExists(filePath)) {
                activity.downloaded = true;
                downloadButton.setBackgroundResource(R.drawable.actionbar_item_pressed);
                downloadButton.setText("\u5DF2\u4E0B\u8F7D");
            }
        } else if (job.getStatus() == 3) {
            activity.downloaded = true;
            downloadButton.setBackgroundResource(R.drawable.actionbar_item_pressed);
            downloadButton.setText("\u5DF2\u4E0B\u8F7D");
        }
    }

    public final void onPraiseResult(Long num) {
        // lastScore is the state before the request: "0" becomes praised (isScore 1, yellow icon)
        // and "1" becomes unpraised (isScore 0, blue icon); null or any other value changes
        // neither.
        if (lastScore != null && lastScore.equalsIgnoreCase("0")) {
            activity.resInfo.isScore = 1;
            setPraiseState(true);
        } else if (lastScore != null && lastScore.equalsIgnoreCase("1")) {
            activity.resInfo.isScore = 0;
            setPraiseState(false);
        }
        // The count always comes from the server's num, whichever branch ran above; because num is
        // a Long, a null shows as the text null.
        praiseCount.setText((new StringBuilder(String.valueOf(num))).toString());
        // Turns back on the praise layout that onClick disabled before submitting, so the user can
        // tap again.
        setPraiseLayoutEnabled(true);
    }

    /**
     * Enables or disables eight views together; privacyButton is not touched here.
     */
    public final void setButtonsEnabled(boolean enable) {
        favoriteButton.setEnabled(enable);
        forwardButton.setEnabled(enable);
        downloadButton.setEnabled(enable);
        praiseButton.setEnabled(enable);
        praiseLayout.setEnabled(enable);
        treadButton.setEnabled(enable);
        recommendButton.setEnabled(enable);
        scoreButton.setEnabled(enable);
        // Enabling also resets the praise icon to blue; disabling leaves the icon as it was.
        if (enable)
            praiseIcon.setImageResource(R.drawable.icon_res_praise_blue);
    }

    /**
     * Only false does anything: it shows the yellow icon and locks praise, tread and score; true
     * does nothing, and setButtonsEnabled(true) is what turns them back on.
     */
    public final void setPraiseEnabled(boolean enable) {
        if (!enable) {
            praiseIcon.setImageResource(R.drawable.icon_res_praise_yellow);
            praiseButton.setEnabled(false);
            treadButton.setEnabled(false);
            scoreButton.setEnabled(false);
        }
    }

    public final void setPraiseLayoutEnabled(boolean enable) {
        if (enable)
            praiseLayout.setEnabled(true);
        else
            praiseLayout.setEnabled(false);
    }

    public final void setPraiseState(boolean isPraise) {
        if (isPraise)
            praiseIcon.setImageResource(R.drawable.icon_res_praise_yellow);
        else
            praiseIcon.setImageResource(R.drawable.icon_res_praise_blue);
    }

    @Override
    public final void onClick(View v) {
        // Recommend is checked before resInfo, so it works while loading; every other view shows a
        // wait toast until resInfo is set.
        if (v == recommendButton) {
            activity.shareToUser();
        } else if (activity.resInfo == null) {
            activity.showToast("\u6B63\u5728\u52A0\u8F7D,\u8FD8\u4E0D\u80FD\u8FDB\u884C\u8BE5\u64CD\u4F5C,\u8BF7\u7A0D\u7B49!");
        } else {
            if (v == privacyButton)
                activity.showOptions(activity.resInfo.getIsMyres().intValue() == 1);
            if (v == forwardButton)
                activity.forwardResource();
            if (v == favoriteButton)
                activity.saveResource(activity.resShowEntity.getResType());
            // The praise button and the tread button below both go through submitScore, with ("0",
            // 10) and ("1", 0) passed unchanged.
            if (v == praiseButton)
                activity.submitScore("0", 10);
            if (v == praiseLayout) {
                // lastScore copies isScore: 1 gives "1" and 0 gives "0"; if isScore is null or any
                // other value, lastScore keeps its previous value.
                if (activity.resInfo.isScore != null && activity.resInfo.isScore.intValue() == 1)
                    lastScore = "1";
                else if (activity.resInfo.isScore != null && activity.resInfo.isScore.intValue() == 0)
                    lastScore = "0";
                // The layout stays disabled until onPraiseResult or setButtonsEnabled(true)
                // enables it, so repeated taps cannot send overlapping praise requests.
                setPraiseLayoutEnabled(false);
                activity.submitPraise(lastScore);
            }
            if (v == treadButton)
                activity.submitScore("1", 0);
            if (v == scoreButton)
                activity.scoreDialog.show();
            if (v == downloadButton)
                activity.downloadRes();
        }
    }
}
