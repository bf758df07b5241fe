/*
 * Empty interface; it declares no methods, so it carries only a type.
 */
package com.selsator.pangker.music;

public interface LyricObserver {
	
}
