package com.selsator.pangker.entity.im;

/**
 * 临时会话类型
 */
public enum TipType {

	/**
	 * The constant names may be used as text keys, so renaming or reordering them can change
	 * stored or compared values. none is the catch-all.
	 */
	commenttip,// 评论
	registertip,// 注册
	secrettip,// 临时会话
	unbindphonetip,//换绑手机
	none;
}
