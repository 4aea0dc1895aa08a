/*
 * Sends a pilih mesin request with a Handler, and declares IOException and RequestDataException.
 */
package com.example.inet;

import android.os.Handler;

import com.example.xml.PilihMesinRequest;

import java.io.IOException;

public interface IPilihMesinRequestHandler {
	void sendPilihMesin(PilihMesinRequest request, Handler handler) throws IOException, RequestDataException;
}
