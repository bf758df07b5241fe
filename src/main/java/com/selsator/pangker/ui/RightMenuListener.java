/*
 * Empty listener type; SlidingMenuCallbacks checks the menu's instance on side 1.
 */
package com.selsator.pangker.ui;

public interface RightMenuListener
{
}
