/*
 * Routes SystemClock.sleep by thread: on the main looper it advances Robolectric's paused clock
 * and returns, and on any other thread it blocks for real.
 */
package stub.room;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stand-in for the device's SystemClock.sleep under Robolectric (the app's host): on the main
 * thread it advances the fake clock as Robolectric does; on the app's own threads (the room's
 * heartbeat, socket/HelloThread, waits with it between hellos) it really sleeps, as on a device,
 * instead of returning at once and spinning.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowThreadSleepSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		// Looper.myLooper() is null on a thread that has no looper, so such threads never match
		// the main looper and take the real sleep.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again after the catch cleared it, so the caller can still
			// see it; the sleep ends early.
			Thread.currentThread().interrupt();
		}
	}
}
