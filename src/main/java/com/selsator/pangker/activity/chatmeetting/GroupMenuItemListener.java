/*
 * Acts on the chosen item of the group action menu, always working on the group stored in
 * selectedGroup by the list's click listeners. Items 30 to 35 either act at once or open a
 * confirmation PangkerDialog whose listener holds this object and performs the action on yes. Item
 * 32 toggles sharing, and item 35 refuses deletion of a group the user is currently in. The action
 * dialog is dismissed after every choice, including unknown ones.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.dialog.PangkerDialog;

final class GroupMenuItemListener implements DialogClickListener
{
    final GroupListActivity activity;

    GroupMenuItemListener(GroupListActivity grouplistactivity)
    {
        activity = grouplistactivity;
    }

    @Override
    public final void onClick(int i)
    {
        switch(i)
        {
        case 30:
            // Uses the position stored by GroupItemLongClickListener, which is already one less
            // than the list position.
            activity.showGroupInfo(activity.selectedPosition);
            break;
        case 31:
            (new PangkerDialog(new ShareCancelDialogListener(this), activity)).showSimpleDialog(activity.selectedGroup.getGroupName(), "\u786e\u8ba4\u53d6\u6d88\u8f6c\u64ad\u8be5\u76f4\u64ad\u5ba4\uff1f");
            break;
        case 32:
            // An ifShare of exactly 1 leads to cancelShare with a null share id; a null or any
            // other value leads to shareGroup.
            if(activity.selectedGroup.getIfShare() != null && activity.selectedGroup.getIfShare().intValue() == 1)
                activity.cancelShare(activity.selectedGroup.getGroupId(), null);
            else
                activity.shareGroup(activity.selectedGroup.getGroupId());
            break;
        case 33:
            (new PangkerDialog(new CollectCancelDialogListener(this), activity)).showSimpleDialog(activity.selectedGroup.getGroupName(), "\u786e\u8ba4\u53d6\u6d88\u6536\u85cf\u8be5\u76f4\u64ad\u5ba4\uff1f");
            break;
        case 34:
            activity.editGroup();
            break;
        case 35:
            // Deletion is refused with a toast only when a current group exists, is joined, and
            // has the same id as the selection; otherwise a confirmation dialog opens.
            if(activity.mApplication.getCurrentUserGroup() != null && activity.mApplication.getCurrentUserGroup().isJoin() && activity.mApplication.getCurrentUserGroup().getGroupId().equals(activity.selectedGroup.getGroupId()))
            {
                activity.showToast("\u60a8\u6b63\u5728\u5f53\u524d\u7684\u76f4\u64ad\u5ba4\u4e2d,\u8bf7\u5148\u9000\u51fa\u8be5\u76f4\u64ad\u5ba4!");
            } else
            {
                (new PangkerDialog(new DeleteGroupDialogListener(this), activity)).showSimpleDialog(activity.selectedGroup.getGroupName(), "\u786e\u8ba4\u5220\u9664\u8be5\u76f4\u64ad\u5ba4\uff1f");
            }
            break;
        default:
            break;
        }
        // Runs after every branch, so the menu always closes.
        activity.actionDialog.dismiss();
    }
}
