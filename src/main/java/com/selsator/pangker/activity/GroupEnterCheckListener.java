/*
 * Handles the server reply to the check made before joining a live room group. A reply with error
 * code 1 that carries a group joins the room; every other outcome only shows a toast.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.R;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.GroupEnterCheckResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.CommonUtil;
import mobile.json.JsonParser;

final class GroupEnterCheckListener implements SupportCallback {

    final ContactSelectActivity activity;

    GroupEnterCheckListener(ContactSelectActivity tmp) {
        activity = tmp;
    }

    public void uiCallBack(Object obj, int i) {
        // A null reply skips parsing and falls through to the generic error toast, as does any
        // error code other than 1.
        GroupEnterCheckResult baseResult = obj == null ? null : JsonParser.fromJson(obj.toString(), GroupEnterCheckResult.class);
        if (baseResult != null && baseResult.getErrorCode() == 1) {
            UserGroup usergroup = baseResult.getUserGroup();
            if (usergroup != null) {
                // The group is stamped with the current compact timestamp and the returned role
                // info before joinChatRoom receives it.
                usergroup.setLastVisitTime(CommonUtil.getCompactTimestamp());
                usergroup.setRoleInfo(baseResult.getRoleInfo());
                activity.joinChatRoom(usergroup);
            } else {
                activity.showToast("\u67E5\u8BE2\u5931\u8D25,\u8FD8\u65E0\u6CD5\u767B\u5F55\u8BE5\u76F4\u64AD\u5BA4!");
            }
        } else {
            activity.showToast(R.string.return_value_999);
        }
    }

}
