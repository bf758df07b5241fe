/*
 * Declares access to contacts and a local contacts table keyed by phone number, including saving
 * and updating server user lists, recording sync state per number, and reading PKContacts either
 * as a list or as a HashMap.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.Contacts;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.entity.PKContacts;
import com.selsator.pangker.server.response.PUser;

import java.util.HashMap;
import java.util.List;

public interface ContactsDao {
	public String getAccountId();
	
	/**
	 * Looks up the name stored for a phone number.
	 */
	public String getContactName(String phoneNum);
	/**
	 * 查询本地通讯录
	 */
	public List<Contacts> getAllContacts();
	
	/**
	 * 保存盘客通讯录数据
	 * @param pUsers
	 */
	public void saveServerUsers(List<PUser> pUsers);
	
	/**
	 * 删除本地通讯录
	 * @param phoneNum
	 * @return 
	 */ 
	public boolean deleteContact(String phoneNum);
	/**
	 * 盘客本地通讯录是否存在电话号码
	 * @param phoneNum
	 * @return
	 */
	public boolean hasContact(String phoneNum);
	
	/**
	 * Renames the entry keyed by the given phone number, returning whether it succeeded.
	 */
	public boolean updateContactName(String phoneNum,String userName);
	
	/**
	 * 获取本地通讯录数据库联系人数量
	 * @return
	 */
	public int getContactCount();
	
	public boolean saveLocalContact(LocalContacts localContacts);
	
	/**
	 * 电话号码是否已经同步
	 * @param phone
	 * @return
	 */
	public boolean isContactSynced(String phone);
	
	/**
	 * 获取盘客用户
	 * @return
	 */
	public HashMap<String,PKContacts> getPkContactMap();
	/**
	 * 获取盘客用户
	 * @return
	 */
	public List<PKContacts> getPkContacts();
	
	/**
	 * 获取本地联系人，是否同步到服务端
	 * 
	 * @param isSynchronized
	 * @return
	 */
	public List<LocalContacts> getLocalContacts(boolean isSynchronized);
	
	/**
	 * 删除本地数据表中指定联系人的数据
	 * @param phoneNum
	 */
	public boolean removeContact(String phoneNum);
	
	/**
	 * Fetches one local contact by phone number.
	 */
	public LocalContacts getLocalContact(String phoneNum);
	
	public void updateServerUsers(List<PUser> PKContactList);
	
	public String getOwnerId();

}
