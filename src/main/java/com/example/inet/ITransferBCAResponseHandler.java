/*
 * Callback for a transfer BCA reply; ResponseHandlerProvider keeps a list of these.
 */
package com.example.inet;

import com.example.xml.TransferBCAResponse;

public interface ITransferBCAResponseHandler {
	void handleTransferBCAResponse(TransferBCAResponse response);
}
