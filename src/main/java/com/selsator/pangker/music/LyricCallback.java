/*
 * Empty callback type accepted by LyricLoader.loadLyric; it declares no methods to call.
 */
package com.selsator.pangker.music;

public interface LyricCallback {
	
}
