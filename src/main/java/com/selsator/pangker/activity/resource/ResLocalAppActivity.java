/*
 * Reuses FileManagerActivity unchanged except for the default file type, which is 14.
 */
package com.selsator.pangker.activity.resource;

/**
 * 选择手机上的本地应用（见 FileManagerActivity）。
 */
public class ResLocalAppActivity extends FileManagerActivity {

	@Override
	protected int defaultFileType() {
		return 14;
	}
}
