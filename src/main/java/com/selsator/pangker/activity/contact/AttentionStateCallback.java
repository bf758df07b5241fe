/*
 * Implements the state callback for the attention activity. It keeps only a reference to the
 * activity and has no behaviour.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.StateCallback;

final class AttentionStateCallback implements StateCallback {

    final ContactAttentionActivity activity;

    AttentionStateCallback(ContactAttentionActivity activity) {
        this.activity = activity;
    }
}
