// Stand-in for the small logging library's logger: a named logger (the app only creates one).
package com.google.code.microlog4android;

public class Logger {
	private final String name;

	Logger(String name) {
		this.name = name;
	}
}
