/*
 * Handles the text submitted from the group-name dialog, choosing a path by the activity's
 * pendingAction: 259 creates a group, 258 renames the selected one, and any other value is
 * dropped. Both paths call updateFriendGroup with the name, an action code, 14 when fromType is 2
 * or 12 otherwise, and the pending action itself.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

/**
 * 新建分组或修改分组名
 *
 */
final class FriendGroupNameListener implements InputListener {
    final FriendGroupActivity activity;

    FriendGroupNameListener(FriendGroupActivity friendgroupactivity) {
        super();
        activity = friendgroupactivity;
    }

    @Override
    public final void onSubmit(String s) {
        // Create path: a blank name is rejected with a toast. Otherwise selectedGroup is replaced
        // with a fresh group holding the name before the request goes out.
        if (activity.pendingAction == 259) {
            if (CommonUtil.isBlank(s)) {
                activity.showToast("请输入分组名称!");
                return;
            }
            activity.selectedGroup = new ContactGroup();
            activity.selectedGroup.setName(s);
            if (((FriendGroupActivity) activity).fromType == 2) {
                activity.updateFriendGroup(s, "01", 14, 259);
                return;
            } else {
                activity.updateFriendGroup(s, "01", 12, 259);
                return;
            }
        } else if (activity.pendingAction == 258
                && !CommonUtil.isBlank(s)
                && !s.equals(activity.selectedGroup.getName())) {
            // The rename path is reached only with a non-blank name that differs from
            // selectedGroup's current name, so selectedGroup must already be set. A blank or
            // unchanged name falls through to the silent else.
            activity.newGroupName = s;
            if (((FriendGroupActivity) activity).fromType == 2) {
                activity.updateFriendGroup(s, "03", 14, 258);
                return;
            } else {
                activity.updateFriendGroup(s, "03", 12, 258);
                return;
            }
        } else {
            return;
        }
    }
}
