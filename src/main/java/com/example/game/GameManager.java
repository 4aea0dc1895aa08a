/*
 * Applies the client's replies to one ClientModel that it owns and hands out through getModel. A
 * login reply sets the user name only when its status is 201. A lanjut game reply always sets the
 * user name and the bet nominal. A colokan change is only logged.
 */
package com.example.game;

import android.util.Log;

import com.example.inet.ILanjutGameResponseHandler;
import com.example.inet.ILoginResponseHandler;
import com.example.inet.IResponseHandler;
import com.example.veronica.ClientModel;
import com.example.xml.ChangeColokanResponse;
import com.example.xml.LanjutGameResponse;
import com.example.xml.LoginResponse;

/**
 * The program's handler of the replies that the client hands on; keeps the client model current.
 */
public class GameManager implements IResponseHandler, ILoginResponseHandler, ILanjutGameResponseHandler {
	private ClientModel m_model = new ClientModel();

	public ClientModel getModel() {
		return m_model;
	}

	@Override
	public void handleLoginResponse(LoginResponse response, String userName, String password) {
		// Any other status leaves the stored user name as it was, and the password argument is
		// never kept.
		if (response.getStatus() == 201) {
			m_model.setUserName(userName);
		}
	}

	@Override
	public void handleLanjutGameResponse(LanjutGameResponse response, String userName, String password) {
		m_model.setUserName(userName);
		m_model.setBetNominal(response.getBetNominal());
	}

	@Override
	public void handleChangeColokanResponse(ChangeColokanResponse response) {
		Log.d("GameManager", "Colokan: " + response.getColokan());
	}
}
