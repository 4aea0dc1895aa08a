package com.example.xml;

/**
 * The type is the stage: 30 for the first deal up to 33 for the last.
 */
public class BukaKartuRequest extends AccountRequest {
	public BukaKartuRequest() {
		super(30);
	}

	public void setBet(int bet) {
		setField("bet", bet);
	}
}
