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
		// Sets the dialog's notice text on the thread that runs this runnable (the main thread).
		dialog.setNoticeContent(message);
	}
}
