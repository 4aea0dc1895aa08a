/*
 * Builds request 58. setMesin is package-private, so RequestWriter.writeBrowseGroupMesin sets it
 * just before writing.
 */
package com.example.xml;

public class BrowseGroupMesinRequest extends AccountRequest {
	public BrowseGroupMesinRequest() {
		super(58);
	}

	void setMesin(boolean mesin) {
		setField("mesin", mesin);
	}
}
