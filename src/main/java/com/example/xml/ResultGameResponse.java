package com.example.xml;

public class ResultGameResponse extends GameResponse {
	/**
	 * Takes the cards, bets, credit and result that a continued game carries.
	 */
	public void copyFrom(LanjutGameResponse response) {
		copyFields(response);
	}
}
