/*
 * Callbacks for a token field: a token was added, or a token is to be removed.
 */
package com.selsator.pangker.ui.token;

/**
 * Told when a token is added to or removed from a ContactsCompletionView.
 */
public interface TokenListener {

	void onTokenAdded();

	void remove(Object token);
}
