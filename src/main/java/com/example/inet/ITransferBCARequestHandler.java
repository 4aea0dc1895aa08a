/*
 * Sends a TransferBCARequest with a Handler, and declares IOException and RequestDataException.
 */
package com.example.inet;

import android.os.Handler;

import com.example.xml.TransferBCARequest;

import java.io.IOException;

public interface ITransferBCARequestHandler {
	void sendTransferBCA(TransferBCARequest request, Handler handler) throws IOException, RequestDataException;
}
