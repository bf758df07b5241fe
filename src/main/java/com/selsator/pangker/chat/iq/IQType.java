/*
 * Lists the IQ kinds; their names are written into the iqtype element.
 */
package com.selsator.pangker.chat.iq;

/**
 * 
 * Iq的包类型
 * 
 */

public enum IQType {
	locate, worldnews,none
}
