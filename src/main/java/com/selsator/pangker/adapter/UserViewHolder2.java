/*
 * Caches the checkbox, avatar and three text views of one SelectableUserAdapter row so getView can
 * rebind a recycled row through the view's tag.
 */
package com.selsator.pangker.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class UserViewHolder2 {
    public ImageView avatar;
    public TextView nameText;
    public TextView leftBottomText;
    public TextView rightBottomText;
    public CheckBox checkBox;
    final SelectableUserAdapter adapter;

    public UserViewHolder2(SelectableUserAdapter adapter) {
        this.adapter = adapter;
    }
}
