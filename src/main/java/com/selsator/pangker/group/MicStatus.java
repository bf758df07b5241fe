/*
 * Lists the two states the mic button can be in.
 */
package com.selsator.pangker.group;

/**
 * 话筒按钮状态
 * 
 * 
 */
public enum MicStatus {
    CAN_UP_MIC,
    CAN_DOWN_MIC
}
