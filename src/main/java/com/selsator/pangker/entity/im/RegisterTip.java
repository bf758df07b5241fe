/*
 * MessageTip that adds the registered user's phone number to the inherited user id and name.
 */
package com.selsator.pangker.entity.im;

/**
 * Tip that a person of the user's phone book has registered: the new user's phone number.
 */
public class RegisterTip extends MessageTip {

	private String userPhone;

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	@Override
	public String toString() {
		// Reads the inherited fields through their getters; a null value prints as "null".
		return "RegisterTip [userId=" + getUserId() + ", userName=" + getUserName() + ", userPhone=" + userPhone + "]";
	}
}
