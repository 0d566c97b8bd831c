/*
 * Maps each app language to a fixed integer code that getCode returns.
 */
package com.milazo.parmismobile.Model.Json;

public enum LanguageApp {
	Fa(1), En(2), Ar(3);
	int lang;

	LanguageApp(int lang) {
		this.lang = lang;
	}

	public int getCode() {
		return this.lang;
	}
}
