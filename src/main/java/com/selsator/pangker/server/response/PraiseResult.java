/*
 * BaseResult plus the resource's updated score as a boxed Long, null until setScore is called.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to praising a resource: its new score.
 */
public class PraiseResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private Long score;

	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}
}
