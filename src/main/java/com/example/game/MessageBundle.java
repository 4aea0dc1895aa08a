/*
 * Singleton access to the app's message texts, fetched through ResourceBundle for the default
 * locale on each call.
 */
package com.example.game;

import java.util.ResourceBundle;

/** The app's message texts, from com/example/game/messages.properties. */
public enum MessageBundle {
	INSTANCE;

	private static final String BUNDLE_NAME = "com.example.game.messages";

	public ResourceBundle getCurrentResourceBundle() {
		return ResourceBundle.getBundle(BUNDLE_NAME);
	}
}
