/*
 * Runs the app from its launcher for the fake time given by the start.millis system property (8000
 * ms by default), then draws the last screen. stopServers runs in finally, so a failed start still
 * ends the servers.
 */
package com.selsator.pangker;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): boots the app from its launcher activity against the stand-in servers,
 * prints each screen reached and saves the last one as target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppRunner app = new AppRunner().startServers();
		try {
			app.launch();
			Activity last = app.follow(Long.getLong("start.millis", 8000));
			AppRunner.screenshot(last, "target/start-screen.png");
			System.out.println("last screen: " + last.getClass().getSimpleName() + ", saved as target/start-screen.png");
		} finally {
			app.stopServers();
		}
	}
}
