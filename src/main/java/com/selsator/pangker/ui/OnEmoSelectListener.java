/*
 * Callback taking the index of the emoticon the user picked.
 */
package com.selsator.pangker.ui;

public interface OnEmoSelectListener {
    public abstract void onEmoSelect(int paramInt);
}
