/*
 * Builds request 12 with the groupMesin and mesin numbers, each stored as decimal text.
 */
package com.example.xml;

public class PilihMesinRequest extends AccountRequest {
	public PilihMesinRequest() {
		super(12);
	}

	public void setGroupMesin(int groupMesin) {
		setField("groupMesin", groupMesin);
	}

	public void setMesin(int mesin) {
		setField("mesin", mesin);
	}
}
