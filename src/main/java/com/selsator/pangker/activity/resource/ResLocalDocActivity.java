/*
 * Reuses FileManagerActivity unchanged except for the default file type, which is 11.
 */
package com.selsator.pangker.activity.resource;

/**
 * 选择手机上的本地文档（见 FileManagerActivity）。
 */
public class ResLocalDocActivity extends FileManagerActivity {

	@Override
	protected int defaultFileType() {
		return 11;
	}
}
