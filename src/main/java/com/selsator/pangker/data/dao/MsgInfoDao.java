package com.selsator.pangker.data.dao;

public class MsgInfoDao {
}
