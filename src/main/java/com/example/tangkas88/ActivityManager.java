/*
 * Opens the app's screens through explicit intents and keeps the signed-in session data in static
 * fields, so every instance, including the new one each activity creates, reads the same values.
 * startHomeActivity records the login details, opens the home screen and finishes curActivity.
 * startLanjutGameActivity records the continuation response and the credentials, and
 * startGameplayActivity later passes the stored login and continuation messages on to the gameplay
 * screen. Each launch sets FLAG_ACTIVITY_NEW_TASK, so the context passed in does not have to be an
 * Activity.
 */
package com.example.tangkas88;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.game.GameManager;

public class ActivityManager {
	public void setupActivityEvent(GameManager gameManager)
	{
		registerMenuPlayEvent(gameManager);
	}
	
	private void registerMenuPlayEvent(GameManager gameManager)
	{
		gameManager.getModel();
	}
	
	/**
	 * Must point at the current screen before startHomeActivity runs, since that method finishes
	 * it; if it is null there, finish throws NullPointerException.
	 */
	public static Activity curActivity;
	
	public void startHomeActivity(Context context, String loginResponseMessage, String userName, String password, String contactName, String accountNumber, long lastSaldo)
	{
		loginMessage = loginResponseMessage;
		m_username = userName;
		m_password = password;
		ActivityManager.contactName = contactName;
		ActivityManager.accountNumber = accountNumber;
		saldo = lastSaldo;
		Intent nextScreen = new Intent(context, HomescreenActivity.class);
		// NEW_TASK lets startActivity work when the caller passes a context that is not an
		// Activity, such as the application context.
		nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nextScreen.putExtra("ResponseMessage", loginResponseMessage);	
		nextScreen.putExtra("UserName", userName);
		nextScreen.putExtra("TypeFlag", "login");
		context.startActivity(nextScreen);
		
		// Finishing after startActivity replaces the current screen with the home screen rather
		// than leaving it on the back stack.
		curActivity.finish();
	}
	
	public void startGameplayActivity(Context context, String loginResponseMessage, String userName, String password)
	{
		Intent nextScreen = new Intent(context, GamePlayActivity.class);
		nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nextScreen.putExtra("IsLanjutGame", false);
		nextScreen.putExtra("ResponseMessage", loginResponseMessage);	
		// loginMessage is the static value stored by the last startHomeActivity, separate from the
		// loginResponseMessage argument sent under ResponseMessage.
		nextScreen.putExtra("LoginResponseMessage", loginMessage);
		// Added only once a continuation has been recorded; otherwise the receiver finds no
		// LanjutResponseMessage extra at all.
		if (lanjutResponseMessage != null) {
			nextScreen.putExtra("LanjutResponseMessage", lanjutResponseMessage);
		}
		nextScreen.putExtra("UserName", userName);
		nextScreen.putExtra("Password", password);
		context.startActivity(nextScreen);
	}
	
	public void startLanjutGameActivity(Context context, String loginResponseMessage, String userName, String password)
	{
		Intent nextScreen = new Intent(context, GamePlayActivity.class);
		nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The argument is stored as the continuation message despite its name, and a later
		// startGameplayActivity forwards it.
		lanjutResponseMessage = loginResponseMessage;
		m_username = userName;
		m_password = password;
		nextScreen.putExtra("IsLanjutGame", true);
		nextScreen.putExtra("LanjutResponseMessage", loginResponseMessage);	
		nextScreen.putExtra("UserName", userName);
		nextScreen.putExtra("Password", password);
		Log.d("StartLanjutGameManager", "Starting Lanjut Gameplay Activity");
		context.startActivity(nextScreen);
	}
	
	public void startMainMenuActivity(Context context, boolean isLanjutGame)
	{
		Intent nextScreen = new Intent(context, MainMenuActivity.class);
		nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra ends up equal to isLanjutGame: false stays false, and true overwrites it with
		// true.
		nextScreen.putExtra("IsLanjutGame", false);
		if (isLanjutGame) {
			nextScreen.putExtra("IsLanjutGame", true);
		}
		context.startActivity(nextScreen);
	}

	/**
	 * Per instance, unlike the session fields, so each new ActivityManager starts with no context
	 * until setAppContext is called.
	 */
	private Context appContext;
	
	public Context getAppContext() {
		return appContext;
	}

	public void setAppContext(Context context) {
		this.appContext = context;
	}
	
	/**
	 * Static session values shared by all instances; they hold whatever the last launch or setter
	 * wrote.
	 */
	private static String contactName;
	private static String accountNumber;
	private static long saldo;
	private static String loginMessage;
	private static String lanjutResponseMessage;
	private static String m_username;
	private static String m_password;
	
	public String getLanjutGameMessage() {
		return lanjutResponseMessage;
	}
	
	public String getLoginMessage() {
		return loginMessage;
	}
	
	public String getUsername() {
		return m_username;
	}

	/**
	 * @param username the username to set
	 */
	public static void setUsername(String username) {
		m_username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return m_password;
	}

	/**
	 * @param password the password to set
	 */
	public static void setPassword(String password) {
		m_password = password;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		ActivityManager.contactName = contactName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		ActivityManager.accountNumber = accountNumber;
	}

	public long getLastSaldo() {
		return saldo;
	}

	public void setLastSaldo(long lastSaldo) {
		ActivityManager.saldo = lastSaldo;
	}
	
}
