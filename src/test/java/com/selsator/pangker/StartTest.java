/*
 * Checks the first seconds after launch: which screens and which service appear, that a new user
 * can sign up through to the main screen, and which timeouts the shared HTTP client was given.
 * Each test starts the servers itself, and @After stops them.
 */
package com.selsator.pangker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selsator.pangker.activity.StartActivity;
import com.selsator.pangker.service.PangkerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final AppRunner app = new AppRunner();

	@After
	public void stop() {
		app.stopServers();
	}

	@Test
	public void launcherShowsSplashAndServiceOpensNextScreen() throws Exception {
		app.startServers();
		Activity first = app.launch();
		assertTrue(first instanceof StartActivity);
		assertNotNull(first.findViewById(R.id.main_imageview));
		Activity next = app.follow(8000);
		// The first service started during the start is the app's own service.
		assertTrue(app.services.get(0) instanceof PangkerService);
		String name = next.getClass().getSimpleName();
		assertTrue(name, name.equals("WelcomeActivity") || name.equals("LoginActivity"));
		// Exactly two screens were opened within the 8000 ms: the launcher screen and the one that
		// follows it.
		assertEquals(2, app.screens.size());
	}

	@Test
	public void newUserSignsUpFromTheStartAndReachesMain() throws Exception {
		app.startServers();
		Activity main = app.signUp("13800000009", "小明", "secret1");
		assertEquals("MainActivity", main.getClass().getSimpleName());
	}

	@Test
	public void requestsOfTheStartGiveUpAfterFiveSeconds() throws Exception {
		app.startServers();
		app.launch();
		app.follow(8000);
		// the service has asked the backend; only the upload client waits ten minutes
		assertEquals(5000, mobile.http.HttpClientProvider.getClient().getHttpConnectionManager().getParams().getSoTimeout());
		assertEquals(5000, mobile.http.HttpClientProvider.getClient().getHttpConnectionManager().getParams().getConnectionTimeout());
	}
}
