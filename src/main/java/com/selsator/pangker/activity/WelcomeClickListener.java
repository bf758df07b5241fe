/*
 * Welcome screen buttons: login starts LoginActivity with request code 1, and register starts
 * RegisterMobileActivity with request code 0. Results come back to WelcomeActivity under those
 * request codes, and any other view is ignored.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.account.LoginActivity;
import com.selsator.pangker.activity.account.RegisterMobileActivity;

final class WelcomeClickListener implements android.view.View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeClickListener(WelcomeActivity tmp) {
        super();
        activity = tmp;
    }

    public final void onClick(View view) {
        Intent intent;
        if (view == activity.loginButton) {
            intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1);
            return;
        } else if (view == activity.registerButton) {
            intent = new Intent(activity, RegisterMobileActivity.class);
            activity.startActivityForResult(intent, 0);
            return;
        } else {
            return;
        }
    }

}
