/*
 * Sends a TransferDepositRequest with a Handler, and declares IOException and RequestDataException
 * for send failures.
 */
package com.example.inet;

import android.os.Handler;

import com.example.xml.TransferDepositRequest;

import java.io.IOException;

public interface ITransferDepositAntarPemainRequestHandler {
	void sendTransferDepositAntarPemain(TransferDepositRequest request, Handler handler) throws IOException, RequestDataException;
}
