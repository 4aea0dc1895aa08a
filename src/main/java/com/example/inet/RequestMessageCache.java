/*
 * Stores a user name and password and puts them onto newly built account requests for the coin and
 * card steps. setMessageProperties must be called before the getters, or the requests carry null
 * credentials. changePassword replaces only the password.
 */
package com.example.inet;

import com.example.xml.AccountRequest;
import com.example.xml.BeliCoinRequest;
import com.example.xml.BuangKartuRequest;
import com.example.xml.BukaKartuRequest;
import com.example.xml.JualCoinRequest;

/**
 * Keeps the player's user name and password for the game's requests.
 */
public class RequestMessageCache {
	private String m_userName;
	private String m_password;

	public void setMessageProperties(String userName, String password) {
		m_userName = userName;
		m_password = password;
	}

	public void changePassword(String passwordBaru) {
		m_password = passwordBaru;
	}

	/**
	 * Used by every getter; being generic, it returns each request as its own type without a cast.
	 */
	private <T extends AccountRequest> T fill(T request) {
		request.setUserName(m_userName);
		request.setPassword(m_password);
		return request;
	}

	public BeliCoinRequest getBeliCoinRequest() {
		return fill(new BeliCoinRequest());
	}

	public JualCoinRequest getJualCoinRequest() {
		return fill(new JualCoinRequest());
	}

	public BukaKartuRequest getBukaKartuRequest() {
		return fill(new BukaKartuRequest());
	}

	public BuangKartuRequest getBuangKartuRequest() {
		return fill(new BuangKartuRequest());
	}
}
