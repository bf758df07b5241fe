/*
 * Worker thread that saves a received list of resources for the activity's userId through
 * boxResDao, keeping the write off the calling thread; a null or empty list writes nothing.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.entity.BoxResInfo;

import java.util.List;

/**
 * 在后台处理接收到的资源列表
 */
final class RecommendListUpdateThread extends Thread {
	private List<BoxResInfo> comments;
	final ResRecommendActivity activity;

	public RecommendListUpdateThread(ResRecommendActivity activity, List<BoxResInfo> commentinfos) {
		this.activity = activity;
		this.comments = commentinfos;
	}

	@Override
	public final void run() {
		if (comments != null && comments.size() > 0) {
			activity.boxResDao.saveBoxResList(activity.userId, comments);
		}
	}

}
