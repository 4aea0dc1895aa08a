/*
 * Static lookup that returns the single client stored by setClient under each request handler
 * interface, so a screen depends only on the interface it calls. setClient must run first, because
 * until then every getter returns null.
 */
package com.example.inet;

/**
 * Hands the screens the running client under the request handler each of them needs.
 */
public class RequestHandlerProvider {
	private static TangkasClient2 s_client;

	public static void setClient(TangkasClient2 client) {
		s_client = client;
	}

	public static ILoginRequestHandler getLoginRequestHandler() {
		return s_client;
	}

	public static ILogoutRequestHandler getLogoutRequestHandler() {
		return s_client;
	}

	public static IRequestHandler getRequestHandler() {
		return s_client;
	}

	public static IBrowseGroupMesinRequestHandler getBrowseGroupMesinRequestHandler() {
		return s_client;
	}

	public static IPilihMesinRequestHandler getPilihMesinRequestHandler() {
		return s_client;
	}

	public static IChangePasswordRequestHandler getChangePasswordRequestHandler() {
		return s_client;
	}

	public static IChatRequestHandler getChatRequestHandler() {
		return s_client;
	}
}
