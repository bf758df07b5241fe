/*
 * Server callback for the request that stores the selected users. Only a response that passes
 * HttpResponseStatus with request code 1 is handled; other codes are ignored.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.R;
import com.selsator.pangker.data.UserItemStore;
import com.selsator.pangker.dao.SqliteTraceDao;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.BaseResult;
import mobile.json.JsonParser;

final class ContactSelectResponseListener implements SupportCallback {

    final ContactSelectActivity activity;

    ContactSelectResponseListener(ContactSelectActivity tmp) {
        activity = tmp;
    }

    public void uiCallBack(Object obj, int i) {
        if (activity.HttpResponseStatus(obj) && i == 1) {
            BaseResult baseResult = JsonParser.fromJson(obj.toString(), BaseResult.class);
            // Error code 1 means success: every selected user is stored locally as a relative
            // before closing.
            if (baseResult != null && 1 == baseResult.errorCode) {
                // Users are written through a new SqliteTraceDao before the toast and finish, so
                // they are stored even though the screen closes right after.
                UserItemStore userItemDao = new SqliteTraceDao(activity);
                for (UserItem user : activity.selectedAdapter.getItems()) {
                    userItemDao.addUserItem(user);
                }
                activity.showToast(baseResult.getErrorMessage());
                activity.finish();
            } else if (baseResult != null) {
                activity.showToast(baseResult.getErrorMessage());
            } else {
                activity.showToast(R.string.res_getphoto_fail);
            }
        }
    }

}
