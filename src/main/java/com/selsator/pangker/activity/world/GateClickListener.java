/*
 * Dispatches clicks on the world gate screen by view id. Back finishes the activity, submit checks
 * the answers and then enters the world or asks for a role, and each select view opens the option
 * dialog for its question.
 */
package com.selsator.pangker.activity.world;

import android.view.View;

import com.selsator.pangker.activity.R;

final class GateClickListener implements View.OnClickListener {
	final WorldGateActivity activity;

	GateClickListener(WorldGateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// These checks are separate ifs rather than else-ifs, so the later ids are still compared
		// after finish() is called.
		if (view.getId() == R.id.btn_back) {
			activity.finish();
		}
		if (view.getId() == R.id.submit) {
			if (!activity.checkAnswers()) {
				return;
			}

			// Submit stops if an answer is missing. A roleId of 0 is sent as an empty string.
			if (activity.needChooseRole()) {
				activity.showRoleChooser(activity.getString(R.string.title_choose_role));
			} else {
				activity.enter(activity.roleId == 0L ? "" : String.valueOf(activity.roleId));
			}
		}

		if (view.getId() == R.id.type_layout1 || view.getId() == R.id.btn_select1) {
			// selectedIndex is set before showDialog because GateAnswerDialogListener uses it to
			// choose the answer and the option view.
			activity.selectedIndex = 0;
			activity.showDialog(activity.selectedIndex);
		}

		if (view.getId() == R.id.type_layout2 || view.getId() == R.id.btn_select2) {
			activity.selectedIndex = 1;
			activity.showDialog(activity.selectedIndex);
		}

		if (view.getId() == R.id.type_layout3 || view.getId() == R.id.btn_select3) {
			activity.selectedIndex = 2;
			activity.showDialog(activity.selectedIndex);
		}
	}
}
