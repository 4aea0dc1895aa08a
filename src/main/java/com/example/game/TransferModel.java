package com.example.game;

import com.example.veronica.HandRanking;

/** Winning-hand and jackpot state of the payout screen, and the credit step of its transfer. */
public class TransferModel {
	private static final int NORMAL_NOMINAL = 100;
	private static final int SLOW_NOMINAL = 10;

	private HandRanking m_rankingJadi;
	private HandRanking m_rankingJp;
	private boolean m_jadiJp;
	private boolean m_jadiMurni;
	private boolean m_finishTransfer;
	private int m_nominalTransfer = NORMAL_NOMINAL;

	public HandRanking getRankingJadi() {
		return m_rankingJadi;
	}

	public void setRankingJadi(HandRanking rankingJadi) {
		m_rankingJadi = rankingJadi;
	}

	public void setRankingJp(HandRanking rankingJp) {
		m_rankingJp = rankingJp;
	}

	public void setJadiJp(boolean jadiJp) {
		m_jadiJp = jadiJp;
	}

	public void setJadiMurni(boolean jadiMurni) {
		m_jadiMurni = jadiMurni;
	}

	public void setFinishTransfer(boolean finishTransfer) {
		m_finishTransfer = finishTransfer;
	}

	public void changeNominalTransferToSlowNominal() {
		m_nominalTransfer = SLOW_NOMINAL;
	}

	/** The credit moved per transfer step; 100 at first, 10 once slowed. */
	public int getNominalTransfer() {
		return m_nominalTransfer;
	}
}
