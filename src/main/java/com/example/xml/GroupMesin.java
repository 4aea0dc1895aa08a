package com.example.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A machine group of the browse reply, with its machine numbers.
 */
public class GroupMesin extends XmlMessage {
	private final List<Integer> m_nomorMesin = new ArrayList<Integer>();

	public int getId() {
		return getInt("id");
	}

	public String getNama() {
		return getString("nama");
	}

	public List<Integer> getNomorMesin() {
		return m_nomorMesin;
	}
}
