package com.selsator.pangker.activity.secret;

/**
 * 神秘说接口
 * 
 */
public interface SecretMarker {
}
