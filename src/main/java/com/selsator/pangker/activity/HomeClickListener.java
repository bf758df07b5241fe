/*
 * Routes each click on HomeActivity's views to an action by comparing the clicked view with the
 * activity's own view fields in one if/else chain, so a view that matches no field does nothing. A
 * fresh Intent is built per click. Most branches set a target activity class and start it, and a
 * few start it for a result so HomeActivity gets a callback with a request code. The sign text
 * instead opens an input dialog whose submission goes to SignChangeListener. The drift and
 * stop-drift entries branch on the application's locate and login state.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.R;
import com.selsator.pangker.ui.dialog.InputDialog;
import com.selsator.pangker.activity.about.PangkerWizardActivity;
import com.selsator.pangker.activity.chatmeetting.GroupListActivity;
import com.selsator.pangker.activity.contact.ContactAttentionActivity;
import com.selsator.pangker.activity.contact.ContactFollowActivity;
import com.selsator.pangker.activity.pangker.MapLocationActivity;
import com.selsator.pangker.activity.resource.ResLocalManagerActivity;
import com.selsator.pangker.activity.resource.ResRecommendActivity;
import com.selsator.pangker.activity.resource.upload.UpDownLoadManagerActivity;
import com.selsator.pangker.activity.root.PangkerInfluenceActivity;
import com.selsator.pangker.activity.root.PangkerResManagerActivity;
import com.selsator.pangker.activity.root.PangkerSettingActivity;
import com.selsator.pangker.activity.secret.SecretsManagerActivity;

final class HomeClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // One intent per click, so extras put by the drift branch never carry over into a later
        // click.
        Intent intent = new Intent();
        // The nickname, info block and user-info button open the profile editor with request code
        // 272, the same code the head image uses below, so HomeActivity receives the same result
        // for any of these launches.
        if ((v == activity.nicknameText) || (v == activity.infoLayout) || (v == activity.userInfoButton)) {

            intent.setClass(activity.getActivity(), UserInfoEditActivity.class);
            activity.startActivityForResult(intent, 272);
        } else if (v == activity.signText) {
            // The dialog is capped at 4 lines and prefilled with the current sign trimmed.
            // SignChangeListener receives this listener so it can reach the activity when text is
            // submitted.
            InputDialog inputDailog = new InputDialog(activity.getActivity());
            inputDailog.limitLines(4);
            inputDailog.showEmojiEditor(activity.getString(R.string.user_sign_num), activity.application.getUserInfo()
                    .getSign().trim(), activity.getString(R.string.user_sign_hint), new SignChangeListener(this));
        } else if (v == activity.headImage) {
            intent.setClass(activity.getActivity(), UserInfoEditActivity.class);
            activity.startActivityForResult(intent, 272);
        } else if (v == activity.locationButton) {
            intent.setClass(activity.getActivity(), MapLocationActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.attentLayout) {
            intent.setClass(activity.getActivity(), ContactAttentionActivity.class);
            // The attention and fans pages use request codes 529 and 528, so HomeActivity can tell
            // their returns apart.
            activity.startActivityForResult(intent, 529);
        } else if (v == activity.fansLayout) {
            intent.setClass(activity.getActivity(), ContactFollowActivity.class);
            activity.startActivityForResult(intent, 528);
        } else if (v == activity.mySiteLayout) {
            // no action for this entry
        } else if (v == activity.groupLayout) {
            intent.setClass(activity.getActivity(), GroupListActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.upDownLayout) {
            intent.setClass(activity.getActivity(), UpDownLoadManagerActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.pangkerSettingLayout) {
            // no action for this entry
        } else if (v == activity.pangkerLayout) {
            intent.setClass(activity.getActivity(), PangkerWizardActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.resManagerLayout) {
            intent.setClass(activity.getActivity(), PangkerResManagerActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.resSecretLayout) {
            intent.setClass(activity.getActivity(), SecretsManagerActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.resLocalLayout) {
            // Local resources need external storage. Without a mounted SD card the page is not
            // opened, and a toast reports that the SD card is missing.
            if (activity.application.isSdCardMounted()) {
                intent.setClass(activity.getActivity(), ResLocalManagerActivity.class);
                activity.startActivity(intent);
            } else {
                activity.showToastText("SD卡不存在，无法打开本地资源!");
            }
        } else if (v == activity.influenceLayout) {
            intent.setClass(activity.getActivity(), PangkerInfluenceActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.driftText) {
            // Drifting next to a user (locate type 1) opens that user's page; drifting to a place
            // (type 2) opens the map. Not drifting does nothing.
            if (activity.application.getLocateType() == 1) {
                intent.setClass(activity.getActivity(), UserWebSideActivity.class);
                // The drift user's id, name, sign and state are copied into the extras "userid",
                // "username", "usersign" and "state_key". A locate type other than 1 or 2 makes
                // the drift text do nothing.
                intent.putExtra("userid", activity.application.getDriftUser().getUserId());
                intent.putExtra("username", activity.application.getDriftUser().getUserName());
                intent.putExtra("usersign", activity.application.getDriftUser().getSign());
                intent.putExtra("state_key", activity.application.getDriftUser().getState());
                activity.startActivity(intent);
            } else if (activity.application.getLocateType() == 2) {
                intent.setClass(activity.getActivity(), MapLocationActivity.class);
                activity.startActivity(intent);
            }
        } else if (v == activity.resRecommendLayout) {
            intent.setClass(activity.getActivity(), ResRecommendActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.stopDriftButton) {
            // Any non-zero login state asks for confirmation through HomeActivity's stop-drift
            // dialog. A login state of 0 starts locating directly instead.
            if (activity.application.getLoginState() != 0) {
                HomeActivity.showStopDriftDialog(activity);
            } else {
                activity.startLocating();
            }
        } else if (v == activity.moreLayout) {
            // The more entry opens the same influence page as influenceLayout above.
            intent.setClass(activity.getActivity(), PangkerInfluenceActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.settingLayout) {
            intent.setClass(activity.getActivity(), PangkerSettingActivity.class);
            activity.startActivity(intent);
        }
    }
}
