/*
 * Empty listener type; SlidingMenuCallbacks checks the menu's instance on side 0.
 */
package com.selsator.pangker.ui;

public interface LeftMenuListener
{
}
