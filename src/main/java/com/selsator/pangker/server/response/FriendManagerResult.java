package com.selsator.pangker.server.response;

/**
 * 好友管理（删除、移动分组）结果
 */
public class FriendManagerResult extends BaseResult {
}
