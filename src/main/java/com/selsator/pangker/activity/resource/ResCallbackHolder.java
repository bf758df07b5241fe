package com.selsator.pangker.activity.resource;

/**
 * Holds the callbacks that a resource screen hands out; none are read yet.
 */
public class ResCallbackHolder {
}
