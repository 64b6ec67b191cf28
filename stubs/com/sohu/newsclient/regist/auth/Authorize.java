package com.sohu.newsclient.regist.auth;

/**
 * Stand-in for the news kit's sign-in registry (not in this tree): holds the sign-in that is
 * running, which the transit screens and the WeChat entry screen answer to.
 */
public class Authorize {

	private static final Authorize instance = new Authorize();

	private AuthLoginHandler currentHandler;

	public static Authorize getInstance() {
		return instance;
	}

	public AuthLoginHandler getCurrentHandler() {
		return currentHandler;
	}

	void setCurrentHandler(AuthLoginHandler handler) {
		currentHandler = handler;
	}
}
