/*
 * Reads the machine's nomorMesin, rasioMesin, betNominal and the four bonusSamping fields, each 0
 * when absent. GameResponse extends this class, so every game reply carries these getters too.
 */
package com.example.xml;

public class PilihMesinResponse extends XmlMessage {
	public int getNomorMesin() {
		return getInt("nomorMesin");
	}

	public int getRasioMesin() {
		return getInt("rasioMesin");
	}

	public int getBetNominal() {
		return getInt("betNominal");
	}

	public int getBonusSampingRoyalFlush() {
		return getInt("bonusSampingRoyalFlush");
	}

	public int getBonusSampingFiveOfAKind() {
		return getInt("bonusSampingFiveOfAKind");
	}

	public int getBonusSampingStraightFlush() {
		return getInt("bonusSampingStraightFlush");
	}

	public int getBonusSampingFourOfAKind() {
		return getInt("bonusSampingFourOfAKind");
	}
}
