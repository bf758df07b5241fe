/*
 * Declares an empty public final class with no fields or methods.
 */
package com.selsator.pangker.activity;

public final class PlayActivityStub {

}
