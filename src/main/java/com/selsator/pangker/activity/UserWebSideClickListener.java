/*
 * Dispatches every click on the user profile page by comparing the clicked view with the
 * activity's widgets by reference. Each matched branch returns, so one click triggers at most one
 * action, and an unknown view does nothing. Most branches read activity.userItem to build intents
 * for the resource, share, group, follow and chat screens, launched through activity.launch or
 * startActivity. The friend, touch and private-message branches check activity state first. The
 * more menu hands its choice to UserWebSideMenuListener, which reads the same startForm.
 */
package com.selsator.pangker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;

import com.selsator.pangker.R;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.chatmeetting.OtherGroupsActivity;
import com.selsator.pangker.activity.contact.ContactFollowActivity;
import com.selsator.pangker.activity.resource.ResShareActivity;
import com.selsator.pangker.activity.resource.ResSpeakActivity;
import com.selsator.pangker.activity.resource.ResUserStoreActivity;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.ui.dialog.ActionSheetDialog;

import java.util.Date;

final class UserWebSideClickListener implements View.OnClickListener {

    final UserWebSideActivity activity;

    UserWebSideClickListener(UserWebSideActivity tmp) {
        activity = tmp;
    }

    public void onClick(View view) {
        Intent i;
        // The picture browser opens at index 0 only when the user has at least one icon.
        if (view == activity.userIconImage) {
            if (activity.iconCount > 0)
                activity.showPictureBrowser(0);
            return;
        }
        if (view == activity.callButton) {
            UserWebSideActivity.callUser(activity, activity.userItem.getUserId());
            return;
        }
        if (view == activity.addFriendButton) {
            // Friend requests go through three checks in order: own id, already a friend, then
            // already followed. Only users who pass all three reach requestFriend.
            if (activity.userItem.getUserId().equals(activity.myUserId)) {
                activity.showToast("不能添加自己为好友!");
            } else if (activity.mApplication.isFriend(activity.userItem.getUserId())) {
                // For an existing friend, the button is also recoloured, relabelled and disabled,
                // so it cannot be tapped again.
                activity.showToast("他(她)已经是您的好友了！");
                activity.addFriendButton.setBackgroundColor(activity.getResources().getColor(R.color.actionbar_selector_color));
                activity.addFriendText.setText("已是好友");
                activity.addFriendButton.setEnabled(false);
            } else if (activity.mApplication.isInFollowList(activity.userItem.getUserId())) {
                // A followed user gets a relation request with type "2" and code 24 instead of a
                // new friend request.
                activity.sendRelationRequest("2", 24);
            } else {
                activity.requestFriend();
            }
            return;
        }
        if (view == activity.toFansButton) {
            UserWebSideActivity.openFans(activity);
            return;
        }
        // lookResLayout passes the whole user item to ResShareActivity, while lookShareLayout
        // below passes only the id, name and sign to the same screen.
        if (view == activity.lookResLayout) {
            i = new Intent();
            i.putExtra("home_userinfo", activity.userItem);
            i.setClass(activity, ResShareActivity.class);
            activity.launch(i, activity);
            return;
        }

        if (view == activity.lookPrivateResLayout) {
            i = new Intent();
            i.putExtra("home_userinfo", activity.userItem);
            i.setClass(activity, ResUserStoreActivity.class);
            activity.launch(i, activity);
            return;
        }
        if (view == activity.lookShareLayout) {
            i = new Intent();
            i.putExtra("userid", activity.userItem.getUserId());
            // The display name is rName when it is non-null and non-empty, otherwise userName.
            String userName = (activity.userItem.getrName() != null && activity.userItem.getrName().length() > 0) ? activity.userItem.getrName() : activity.userItem.getUserName();
            i.putExtra("username", userName);
            i.putExtra("usersign", activity.userItem.getSign());
            i.setClass(activity, ResShareActivity.class);
            activity.launch(i, activity);
            return;
        }

        if (view == activity.lookFootprintLayout) {
            UserWebSideActivity.openFootprints(activity, activity.userItem.getUserId());
            return;
        }
        if (view == activity.driftButton) {
            UserWebSideActivity.driftUser(activity, activity.userItem);
            return;
        }
        if (view == activity.locationButton) {
            activity.checkPermission(activity.userItem.getUserId(), 19);
            return;
        }
        if (view == activity.copyButton) {
            // Copies the number as displayed in pangkerNumText, not a value read from userItem.
            String string = activity.pangkerNumText.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(string);
            activity.showToast("成功复制旁客号");
            return;
        }
        if (view == activity.groupLayout) {
            i = new Intent(activity, OtherGroupsActivity.class);
            i.putExtra("userid", activity.userItem.getUserId());
            activity.launch(i, activity);
            return;
        }
        if (view == activity.touchButton) {
            OpenfireManager mOpenfireManager = activity.mApplication.getOpenfireManager();
            // activity.messageId holds the time of the last touch in milliseconds. For example, a
            // last touch at 1000 and now 8000 gives 7000, which is not over 10000, so the toast is
            // shown instead of sending.
            long currentTime = new Date().getTime();
            // 10S以内发送多次touch提示！
            if (currentTime - activity.messageId > 10 * 1000) {
                long packetID = UserWebSideActivity.confirmTouch(activity, "您碰了对方一下!");
                // A packet id of 0 or less sends nothing, yet messageId is still updated below, so
                // the 10-second wait starts either way.
                if (packetID > 0)
                    mOpenfireManager.sendTouch(activity.myUserId, activity.userItem.getUserId(), packetID);
                activity.messageId = currentTime;
            } else {
                activity.showToast("您的touch太过频繁,请间隔10s~");
            }
            return;
        }

        if (view == activity.attentLayout) {
            i = new Intent(activity, ContactFollowActivity.class);
            i.putExtra("userid", activity.userItem.getUserId());
            // The following list gets userType 1; the fans branch below opens the same screen
            // without that extra.
            i.putExtra("userType", 1);
            activity.startActivity(i);
            return;
        }
        if (view == activity.fansLayout) {
            i = new Intent(activity, ContactFollowActivity.class);
            i.putExtra("userid", activity.userItem.getUserId());
            activity.startActivity(i);
            return;
        }
        if (view == activity.talkToButton) {
            // Private messages need the profile info to be loaded first, and a stranger-disturb
            // flag of 1 blocks them.
            if (activity.basicInfoResult == null) {
                activity.showToast("正在加载用户信息，请稍后...");
                return;
            }
            if (activity.basicInfoResult.getIsStrangerDisturd() != null && activity.basicInfoResult.getIsStrangerDisturd().intValue() == 1) {
                activity.showToast("主人设置了陌生人打扰，不能私信!");
                return;
            }
            // Unless startForm is 11, any open MsgTalkActivity is finished before a new one is
            // launched for this user; with startForm 11 the page only sets RESULT_OK. Either way
            // this page then finishes.
            if (activity.startForm != 11) {
                i = new Intent();
                i.putExtra("userid", activity.userItem.getUserId());
                String userName = (activity.userItem.getrName() != null && activity.userItem.getrName().length() > 0) ? activity.userItem.getrName() : activity.userItem.getUserName();
                i.putExtra("username", userName);
                i.putExtra("usersign", activity.userItem.getSign());
                i.setClass(activity, MsgTalkActivity.class);
                activity.mApplication.getActivityStackManager().finishActivities(MsgTalkActivity.class);
                activity.launch(i, activity);
            } else {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
            return;
        }
        if (view == activity.moreButton) {
            String[] actionMenu = null;
            // startForm 10 selects optionLabels and any other value selects actionLabels;
            // UserWebSideMenuListener maps the picked index with the same test.
            if (activity.startForm == 10) {
                actionMenu = activity.optionLabels;
            } else {
                actionMenu = activity.actionLabels;
            }
            ActionSheetDialog.show(activity, null, actionMenu, "拉到黑名单", new UserWebSideMenuListener(this));
            return;
        }
        if (view == activity.userInfoButton) {
            activity.openInfoEditor();
            return;
        }

        if (view == activity.speakResLayout) {
            Intent intent = new Intent();
            intent.putExtra("UserItem", activity.userItem);
            intent.setClass(activity, ResSpeakActivity.class);
            activity.launch(intent, activity);
            return;
        }

        if (view == activity.mActionbarBack) {
            activity.hideSoftInput(view);
            activity.finish();
            activity.setResult(0);
            return;
        }
        if (view == activity.mActionbarImageMenu) {
            // The menu button toggles homeActionMenu, anchored to the button itself.
            if (activity.homeActionMenu.isShowing()) {
                activity.homeActionMenu.dismiss();
            } else {
                activity.homeActionMenu.show(activity.mActionbarImageMenu);
            }
        }
    }

}
