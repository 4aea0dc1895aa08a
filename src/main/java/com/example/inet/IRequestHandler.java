/*
 * Senders for the in-game requests: buying and selling coin, the buka and buang card steps, a
 * colokan change and a double bet. Each one takes the request and an Android Handler, and declares
 * IOException and RequestDataException, which callers must catch or pass on.
 */
package com.example.inet;

import android.os.Handler;

import com.example.xml.BeliCoinRequest;
import com.example.xml.BuangKartuRequest;
import com.example.xml.BukaKartuRequest;
import com.example.xml.ChangeColokanRequest;
import com.example.xml.DoubleBetRequest;
import com.example.xml.JualCoinRequest;

import java.io.IOException;

public interface IRequestHandler {
	void sendBeliCoin(BeliCoinRequest request, Handler handler) throws IOException, RequestDataException;

	void sendJualCoin(JualCoinRequest request, Handler handler) throws IOException, RequestDataException;

	/**
	 * RequestMessageCache builds BukaKartu and BuangKartu requests with the stored user name and
	 * password already filled in.
	 */
	void sendBukaKartu(BukaKartuRequest request, Handler handler) throws IOException, RequestDataException;

	void sendBuangKartu(BuangKartuRequest request, Handler handler) throws IOException, RequestDataException;

	void sendChangeColokan(ChangeColokanRequest request, Handler handler) throws IOException, RequestDataException;

	void sendDoubleBet(DoubleBetRequest request, Handler handler) throws IOException, RequestDataException;
}
