/*
 * Empty interface with no methods; FriendCircleHandler only null-checks a listener of this type.
 */
package com.selsator.pangker.ui;

public interface CircleCallback {

}
