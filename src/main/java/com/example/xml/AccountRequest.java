/*
 * Base of the requests that carry credentials. It stores them through setField as the userName and
 * password fields of an XmlMessage of the type given to the constructor.
 */
package com.example.xml;

/**
 * A request that carries the player's user name and password.
 */
public class AccountRequest extends XmlMessage {
	public AccountRequest(int type) {
		super(type);
	}

	/**
	 * Convenience constructor that sets both credentials at once.
	 */
	public AccountRequest(int type, String userName, String password) {
		super(type);
		setUserName(userName);
		setPassword(password);
	}

	public String getUserName() {
		return getString("userName");
	}

	public void setUserName(String userName) {
		setField("userName", userName);
	}

	public String getPassword() {
		return getString("password");
	}

	public void setPassword(String password) {
		setField("password", password);
	}
}
