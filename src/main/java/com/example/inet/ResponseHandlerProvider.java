/*
 * Static registry of reply handlers. It holds one login handler and one lanjut game handler, each
 * replaced by its setter and null until set. It also holds a list of transfer BCA handlers. The
 * list getter returns the live list itself, so callers add or remove handlers directly through it.
 */
package com.example.inet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the program's handlers of the replies that the client hands on.
 */
public class ResponseHandlerProvider {
	private static ILoginResponseHandler s_loginResponseHandler;
	private static ILanjutGameResponseHandler s_lanjutGameResponseHandler;
	private static final List<ITransferBCAResponseHandler> s_transferBCAResponseHandlers = new ArrayList<ITransferBCAResponseHandler>();

	public static ILoginResponseHandler getLoginResponseHandler() {
		return s_loginResponseHandler;
	}

	public static void setLoginResponseHandler(ILoginResponseHandler handler) {
		s_loginResponseHandler = handler;
	}

	public static ILanjutGameResponseHandler getLanjutGameResponseHandler() {
		return s_lanjutGameResponseHandler;
	}

	public static void setLanjutGameResponseHandler(ILanjutGameResponseHandler handler) {
		s_lanjutGameResponseHandler = handler;
	}

	public static List<ITransferBCAResponseHandler> getListTransferBCAResponseHandler() {
		return s_transferBCAResponseHandlers;
	}
}
