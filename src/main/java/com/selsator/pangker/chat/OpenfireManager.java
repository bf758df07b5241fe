package com.selsator.pangker.chat;

public class OpenfireManager {
	public enum BusinessType { addattent, addfriend, applyExitNetAddressBook, applyExitNetAddressBookAgree, applyNetAddressBookReq, applyNetAddressBookResp, beDelNetAddressBook, callLiveAdmin, delattent, delfans, delfriend, groupInvite, groupResponse, inviteNetAddressbookReq, inviteNetAddressbookResp, resRecommend, secretInvite, touch }
}
