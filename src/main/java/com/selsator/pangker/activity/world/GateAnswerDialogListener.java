/*
 * Fills in a gate question's answer after a pick in its dialog: the option at the picked position
 * is read from the current answer and shown in the matching option view.
 */
package com.selsator.pangker.activity.world;

import android.content.DialogInterface;

import com.selsator.pangker.entity.AnswerInfo;

final class GateAnswerDialogListener implements DialogInterface.OnClickListener {
	final WorldGateActivity activity;

	GateAnswerDialogListener(WorldGateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String options = ((AnswerInfo) activity.answers.get(activity.selectedIndex)).getOptions();
		// the options of one answer are stored in a single string separated by "|;|"
		String[] opt = options.split("\\|;\\|");
		// The dialog's which indexes the split options, so the dialog must list them in that
		// order. The answers and optionViews arrays share selectedIndex.
		activity.optionViews[activity.selectedIndex].setText(opt[which]);
		dialog.dismiss();
	}
}
