/*
 * Callback that takes a login error text to show the user.
 */
package com.example.inet;

public interface ILoginListener {
	void loginError(String message);
}
