/*
 * Holds a reference to the attention activity to satisfy the action callback interface, and adds
 * no behaviour of its own.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.ActionCallback;

final class AttentionActionCallback implements ActionCallback {

    final ContactAttentionActivity activity;

    AttentionActionCallback(ContactAttentionActivity activity) {
        this.activity = activity;
    }
}
