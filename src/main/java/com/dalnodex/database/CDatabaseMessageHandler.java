/*
 * Provides empty OnLoad and OnSave hooks for subclasses to override.
 */
package com.dalnodex.database;

public class CDatabaseMessageHandler {

	public CDatabaseMessageHandler() {
	}

	public void OnLoad() {
	};

	public void OnSave() {
	};

}
