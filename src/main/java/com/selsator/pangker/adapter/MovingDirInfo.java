/*
 * Pairs a DirInfo with a MovingRes in package-visible fields.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.server.response.MovingRes;

public class MovingDirInfo {
	
	DirInfo dir;
	MovingRes movingRes;
}
