/*
 * Keeps a list of added contacts alongside the text. addToken appends a number and records its
 * contact. After every text change, the watcher drops each contact whose number no longer occurs
 * in the text and reports it to the listener. setPrefix replaces all the text, so it also drops
 * every contact whose number it erases.
 */
package com.selsator.pangker.ui.token;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.selsator.pangker.entity.LocalContacts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recipient field: a fixed prefix, then the phone numbers of the added contacts, each followed by a
 * separator that the token listener writes. A contact whose number is erased from the text is
 * reported as removed.
 */
public class ContactsCompletionView extends MultiAutoCompleteTextView {

	private String prefix = "";
	private TokenListener listener;
	private final List<LocalContacts> tokens = new ArrayList<LocalContacts>();

	public ContactsCompletionView(Context context) {
		super(context);
		init();
	}

	public ContactsCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// The iterator's own remove avoids a ConcurrentModificationException while entries
				// are dropped.
				for (Iterator<LocalContacts> it = tokens.iterator(); it.hasNext();) {
					LocalContacts token = it.next();
					// A plain substring test: a number still found anywhere, even inside a longer
					// number, keeps its contact.
					if (!text.contains(token.getPhoneNum())) {
						it.remove();
						if (listener != null) {
							listener.remove(token);
						}
					}
				}
			}
		});
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
		setText(prefix);
	}

	public void setTokenListener(TokenListener listener) {
		this.listener = listener;
	}

	/** Appends the contact's number as a token. */
	public void addToken(LocalContacts contact) {
		Editable text = getText();
		// Puts the prefix back in front if it was erased or changed.
		if (!text.toString().startsWith(prefix)) {
			text.insert(0, prefix);
		}
		// The contact is listed before its number is appended, and the watcher runs after the
		// append, so it finds the number and keeps the contact.
		tokens.add(contact);
		text.append(contact.getPhoneNum());
		if (listener != null) {
			listener.onTokenAdded();
		}
	}

	public List<LocalContacts> getTokens() {
		// Returns the live list, not a copy.
		return tokens;
	}
}
