/*
 * Builds the header row for the user-selection list from the usercontact_heard layout, holding its
 * create and register sections and a header text. Clicks on the create section start group
 * creation and clicks on the register section open registration. addHeaderTo attaches the inflated
 * view to a list, and setHeaderText changes its label.
 */
package com.selsator.pangker.activity.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

final class UserSelectHeaderHelper implements View.OnClickListener {
    LinearLayout createLayout;
    private View headerView;

    private LinearLayout registLayout;

    final UserSelectActivity activity;
    private TextView headerText;

    public UserSelectHeaderHelper(UserSelectActivity activity,
            Context context) {
        super();
        this.activity = activity;
        // Inflated without a parent, so the list supplies layout parameters when the view is added
        // as a header.
        this.headerView = LayoutInflater.from(context).inflate(
                R.layout.usercontact_heard, null, false);
        this.createLayout = (LinearLayout) headerView
                .findViewById(R.id.ly_creat);

        this.createLayout.setOnClickListener(this);
        this.registLayout = (LinearLayout) headerView
                .findViewById(R.id.ly_regist);
        this.registLayout.setOnClickListener(this);
        this.headerText = (TextView) headerView.findViewById(R.id.tv_header);
    }

    public final void setHeaderText(int resId) {
        this.headerText.setText(resId);
    }

    public final void addHeaderTo(ListView listView) {
        listView.addHeaderView(headerView);
    }

    @Override
    public final void onClick(View view) {
        // Two separate checks rather than an else chain; a click on any other view triggers
        // neither.
        if (view == createLayout)
            activity.createGroup();
        if (view == registLayout)
            activity.openRegister();
    }

}
