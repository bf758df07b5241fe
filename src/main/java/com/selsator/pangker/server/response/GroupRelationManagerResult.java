package com.selsator.pangker.server.response;

/**
 * 通用群组与用户关系接口返回的结果API
 */

public class GroupRelationManagerResult extends BaseResult {
}
