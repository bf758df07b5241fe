/*
 * Clickable text span that opens the profile info editor, the same action as userInfoButton in
 * UserWebSideClickListener.
 */
package com.selsator.pangker.activity;

import android.text.style.ClickableSpan;
import android.view.View;

final class UserWebSideLinkSpan extends ClickableSpan {

    final UserWebSideActivity activity;

    UserWebSideLinkSpan(UserWebSideActivity tmp) {
        super();
        activity = tmp;
    }

    public final void onClick(View view) {
        activity.openInfoEditor();
    }

}
