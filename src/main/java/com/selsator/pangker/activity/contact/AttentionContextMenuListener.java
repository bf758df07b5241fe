/*
 * Dispatches the action picked from the menu for an attention user, always acting on the
 * activity's selectedUser. Some tags open dialogs whose listeners receive this object, some hand
 * the tag back to the activity's handleAction, and the rest show a toast. Whatever the tag, the
 * action dialog is dismissed after the switch, including for unknown tags.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.dialog.InputDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;

final class AttentionContextMenuListener implements DialogClickListener {

    final ContactAttentionActivity activity;

    AttentionContextMenuListener(ContactAttentionActivity attactivity) {
        this.activity = attactivity;
    }

    @Override
    public final void onClick(int actionTag) {
        switch (actionTag) {
            case 256:
                InputDialog inputDialog = new InputDialog(activity);
                inputDialog.limitLines(1);
                String hint = "";
                int titleId;

                // A blank remark gives the "add" title with an empty hint. An existing remark
                // gives the "reset" title and is shown as the hint. The input is limited to one
                // line, and 20 is passed as the length argument below.
                if (CommonUtil.isBlank(activity.selectedUser.getrName())) {
                    titleId = R.string.add_dis_name;
                } else {
                    titleId = R.string.reset_dis_name;
                    hint = activity.selectedUser.getrName();
                }
                inputDialog.showWithTitleAndHint(titleId, hint, "", 20,
                        new AttentionRemarkListener(this));
                break;

            case 257:
                activity.showUserDetail(activity.selectedUser);
                break;

            // Reloads the custom groups into the activity and picks out the group whose gid is
            // "0", so that it can be dropped from the choices.
            case 258:
                activity.groupList = activity.mApplication
                        .getCustomGroups();
                if (activity.groupList != null && activity.groupList.size() > 0) {
                    for (ContactGroup contactGroup : activity.groupList) {
                        if (contactGroup.getGid().equals("0")) {
                            activity.defaultGroup = contactGroup;
                        }
                    }
                    // The removal comes after the loop so the list is not changed while it is
                    // being iterated.
                    if (activity.defaultGroup != null) {
                        activity.groupList.remove(activity.defaultGroup);
                    }
                }
                // If no group is left once the default one is removed, a toast is shown in place
                // of the group picker and the action is not forwarded.
                if (activity.groupList == null || activity.groupList.size() == 0) {
                    activity.showToast("您没有关注人分组!");
                    break;
                }
                activity.handleAction(258);
                break;

            // Existing friends are rejected first. Otherwise a subscribe request is sent only
            // while logged in to the chat server, with the user's id passed as both arguments, and
            // its boolean result picks the success or failure toast.
            case 259:
                if (activity.mApplication.isFriend(activity.selectedUser
                        .getUserId())) {
                    activity.showToast("他(她)已经是您的好友了！");
                    break;
                }
                OpenfireManager openfireManager = activity.mApplication
                        .getOpenfireManager();
                if (openfireManager.isLoggedIn()) {
                    if (openfireManager.startSubscribeTask(
                            activity.selectedUser.getUserId(),
                            activity.selectedUser.getUserId())) {
                        activity.showToast("已经申请添加对方为好友，请等待对方确认！");
                    } else {
                        activity.showToast("申请添加好友失败！");
                    }
                } else {
                    activity.showToast(R.string.not_logged_cannot_operating);
                }

                break;

            // Deletion needs confirmation first. The dialog's listener receives this object rather
            // than the activity.
            case 260:
                PangkerDialog pangkerDialog = new PangkerDialog(
                        new AttentionDeleteListener(this),
                        activity);
                pangkerDialog.showSimpleDialog("",
                        activity.getString(R.string.is_dele_attention));
                break;
            case 265:
                activity.handleAction(265);
                break;
            case 267: // 漂流瓶
                // The confirm dialog's title formats the drift_show text with the selected user's
                // name.
                PangkerDialog adDialog = new PangkerDialog(
                        new AttentionConfirmListener(this), activity);
                adDialog.setMessageStyle(17, 13);
                adDialog.showConfirmDialog(String.format(activity
                        .getResources().getString(R.string.drift_show),
                        activity.selectedUser.getUserName()),
                        activity.getResourcesMessage(R.string.drift_tip),
                        false);
                break;

            default:
                break;
        }

        // Runs after every case, because each case ends with a break and none returns early.
        activity.actionDialog.dismiss();
    }
}
