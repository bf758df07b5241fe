/*
 * Maps a gesture name to a Runnable. Screens register their commands first, and execute later runs
 * the one whose name was drawn.
 */
package com.selsator.pangker.gesture;

import java.util.HashMap;
import java.util.Map;

/**
 * Commands of a screen by gesture name ("next", "prev"); the shared gesture helper runs them.
 */
public class GestureCommandRegistry {

	private final Map<String, Runnable> commands = new HashMap<String, Runnable>();

	public void register(String name, Runnable command) {
		// A second register under the same name replaces the first command.
		commands.put(name, command);
	}

	/** Runs the command registered under the name; an unknown name does nothing. */
	public void execute(String name) {
		Runnable command = commands.get(name);
		if (command != null) {
			command.run();
		}
	}
}
