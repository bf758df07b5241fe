/*
 * Opens the user detail activity for one contact when its avatar is tapped, passing user id, name
 * and signature as extras and starting it from the ContactsAddressAdapter's context.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.UserItem;

final class UserClickListener2 implements View.OnClickListener {
    private final UserItem user;
    final ContactsAddressAdapter adapter;

    UserClickListener2(ContactsAddressAdapter adapter, UserItem user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // 转到联系人详情页面
        Intent intent = new Intent(adapter.context, UserWebSideActivity.class);
        // The getters run at click time, so the extras reflect the UserItem's fields when tapped,
        // not when the row was bound.
        intent.putExtra("userid", user.getUserId());
        intent.putExtra("username", user.getUserName());
        intent.putExtra("usersign", user.getSign());
        adapter.context.startActivity(intent);

    }
}
