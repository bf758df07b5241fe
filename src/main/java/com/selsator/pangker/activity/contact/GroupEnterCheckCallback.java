/*
 * Receives the server reply to the check made before entering a group chat room for a chosen user.
 * The reply text is parsed into a GroupEnterCheckResult. An error code of 1 with a group present
 * stamps the group with the current compact timestamp and the reply's role info, then asks the
 * activity to enter the room with the user item stored at construction.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.GroupEnterCheckResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.CommonUtil;
import mobile.json.JsonParser;

final class GroupEnterCheckCallback implements SupportCallback {

    final UserSelectActivity activity;
    private final UserItem userItem;

    GroupEnterCheckCallback(UserSelectActivity userselectactivity,
            UserItem searhitem) {
        super();
        activity = userselectactivity;
        userItem = searhitem;
    }

    @Override
    public final void uiCallBack(Object obj, int i) {
        // A null reply yields a null result and so falls through to the generic error toast, as
        // does any error code other than 1.
        GroupEnterCheckResult result = obj == null ? null : JsonParser.parse(obj.toString(),
                GroupEnterCheckResult.class);
        if (result != null && result.getErrorCode() == 1) {
            UserGroup usergroup2 = result.getUserGroup();
            if (usergroup2 != null) {
                usergroup2.setLastVisitTime(CommonUtil
                        .getCompactTimestamp());
                usergroup2.setRoleInfo(result.getRoleInfo());
                activity.enterChatRoom(usergroup2,
                        userItem);
            } else {
                // Success code but no group in the reply: a specific failure message is shown and
                // the room is not entered.
                activity.showToast("查询失败,还无法登录该直播室!");
            }
        } else {
            activity.showToast(R.string.return_value_999);
        }
    }
}
