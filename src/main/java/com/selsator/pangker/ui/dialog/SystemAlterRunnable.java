package com.selsator.pangker.ui.dialog;

final class SystemAlterRunnable implements Runnable {

	private final String message;
	final SystemAlterDialog dialog;

	SystemAlterRunnable(SystemAlterDialog dialog, String message) {
		super();
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void run() {
		// Forwards the message to the dialog when this runnable is run.
		dialog.setNoticeContentAsync(message);
	}
}
