/*
 * Callbacks that ListenerManager invokes on listeners matched by class name.
 */
package com.selsator.pangker.api;

import com.selsator.pangker.entity.UserItem;

/**
 * 用户变更监听
 */
public abstract interface UserEventListener {

	public abstract void onStatusChanged(int status);

	public abstract void onUserItemChanged(UserItem item);

	public abstract void onRefresh();
}
