/*
 * Sends a DepositUseFriendAccountRequest with a Handler, and declares IOException and
 * RequestDataException for send failures.
 */
package com.example.inet;

import android.os.Handler;

import com.example.xml.DepositUseFriendAccountRequest;

import java.io.IOException;

public interface IDepositUseFriendAccountRequestHandler {
	void sendDepositUseFriendAccount(DepositUseFriendAccountRequest request, Handler handler) throws IOException, RequestDataException;
}
