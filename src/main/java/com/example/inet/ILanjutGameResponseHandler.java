/*
 * Callback for a lanjut game reply, given with a user name and password.
 */
package com.example.inet;

import com.example.xml.LanjutGameResponse;

public interface ILanjutGameResponseHandler {
	void handleLanjutGameResponse(LanjutGameResponse response, String userName, String password);
}
