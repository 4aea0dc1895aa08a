/*
 * Sends a browse group mesin request with an Android Handler, and declares IOException and
 * RequestDataException.
 */
package com.example.inet;

import android.os.Handler;

import com.example.xml.BrowseGroupMesinRequest;

import java.io.IOException;

public interface IBrowseGroupMesinRequestHandler {
	void sendBrowseGroupMesin(BrowseGroupMesinRequest request, Handler handler) throws IOException, RequestDataException;
}
