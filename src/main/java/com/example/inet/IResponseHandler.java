/*
 * Callback for a colokan change reply; GameManager handles it by logging the value.
 */
package com.example.inet;

import com.example.xml.ChangeColokanResponse;

public interface IResponseHandler {
	void handleChangeColokanResponse(ChangeColokanResponse response);
}
