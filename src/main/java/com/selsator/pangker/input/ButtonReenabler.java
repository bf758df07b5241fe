/*
 * Turns the owning throttled listener's button back on; it is posted with a delay after a rapid
 * click.
 */
package com.selsator.pangker.input;

/**
 * 
 * 重新启用按钮
 * 
 */
final class ButtonReenabler implements Runnable {
	final ThrottledClickListener owner;

	ButtonReenabler(ThrottledClickListener listener) {
		owner = listener;
	}

	@Override
	public final void run() {
		owner.button.setEnabled(true);
	}
}
