/*
 * Drives the app's activities and services by hand inside Robolectric, in place of the platform's
 * activity manager. startServers must come first: it sets the system properties the app reads,
 * resets the shared dispatcher and thread pool, and installs the crash handler. launch and the tap
 * helpers then start screens. follow advances fake time on the main looper and turns each intent
 * the app started into an activity in screens or a service in services. stopServers tears down
 * what those lists hold.
 */
package com.selsator.pangker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import stub.backend.Backend;
import stub.im.ImServer;

/**
 * Runs the app inside Robolectric as the platform would: the stand-in servers on this machine (backend with
 * its room server, IM server), then the
 * manifest's launcher activity, then each service and activity that is started in turn.
 */
public final class AppRunner {
	/**
	 * Every activity opened, in order. Finished ones stay in the list, and current() returns the
	 * last entry.
	 */
	public final List<Activity> screens = new ArrayList<Activity>();
	/**
	 * Holds at most one instance per service class, because startService reuses a running one.
	 */
	public final List<Service> services = new ArrayList<Service>();
	public Backend backend;
	public ImServer im;
	/** What a thread of the app threw uncaught: the app's own handler would end the process; here the run fails. */
	public final List<Throwable> crashes = new ArrayList<Throwable>();

	/** Starts the stand-in servers and points the app's settings at them. */
	public AppRunner startServers() throws IOException {
		// screens of an earlier run in this process stay registered in the process-wide dispatcher
		com.selsator.pangker.api.MessageDispatcher.getInstance().clearListeners();
		// nor do their tasks still running keep the app's shared thread pool busy: each run is a new process
		PangkerApplication.threadPool = java.util.concurrent.Executors.newFixedThreadPool(10);
		// Installed process-wide on each start, replacing any earlier handler. Only a throwable
		// whose cause chain has a frame in the app's package is recorded, and follow fails on the
		// first one recorded.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			e.printStackTrace();
			// a library's own thread (the IM client's reader and writer) dying when a run's servers stop is not the app's
			for (Throwable t = e; t != null; t = t.getCause()) {
				for (StackTraceElement frame : t.getStackTrace()) {
					if (frame.getClassName().startsWith("com.selsator.")) {
						crashes.add(e);
						return;
					}
				}
			}
		});
		// The port is read back through backend.port() for the URLs below rather than being fixed.
		backend = Backend.start(0);
		System.setProperty("pangker.backend.url", "http://127.0.0.1:" + backend.port());
		System.setProperty("pangker.lyric.url", "http://127.0.0.1:" + backend.port() + "/miniportal/static/lyric/{0}/{1}.xml");
		try {
			// ImServer.start throws a checked Exception; it is wrapped to keep this method's
			// IOException signature.
			im = ImServer.start(0);
		} catch (Exception e) {
			throw new IOException(e);
		}
		System.setProperty("pangker.im.host", "127.0.0.1");
		// the device has a position unless a test places it elsewhere
		if (System.getProperty("pangker.location") == null) {
			System.setProperty("pangker.location", "113.32,23.13");
		}
		System.setProperty("pangker.im.port", String.valueOf(im.port()));
		return this;
	}

	/**
	 * Ends the run as the process would end: its services are destroyed first, so that no login thread of
	 * this run goes on to log in to a later run's servers (its settings point there) as the same user.
	 */
	public void stopServers() {
		// onDestroy is called directly and the list is cleared, so a later start creates the
		// service anew.
		for (Service s : services) {
			s.onDestroy();
		}
		services.clear();
		PangkerApplication app = (PangkerApplication) RuntimeEnvironment.getApplication();
		if (app.isOpenfireConnected()) {
			app.getOpenfireManager().disconnect();
		}
		// The null checks cover a start that failed part way, for example when the IM server did
		// not start after the backend did, since test teardown calls this method anyway.
		if (backend != null) {
			backend.stop();
		}
		if (im != null) {
			im.stop();
		}
	}

	/** Launches the activity that the manifest names as launcher, as the home screen does. */
	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent names its component, which open() needs in order to load the activity
		// class.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(launcher);
	}

	/** Follows every service and activity started since the last call, for up to the given fake time. */
	public Activity follow(long millis) throws InterruptedException {
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		// One step per 250 ms of fake time, so 8000 gives 32 steps. Each step also sleeps 60 ms of
		// real time so the app's background threads can answer. A value under 250 gives no step
		// and only returns current().
		long end = millis / 250;
		// 150 waits of 20 ms, shared by all steps of this call; once the budget is spent, later
		// steps no longer wait for the pool.
		int waitBudget = 150;
		for (long step = 0; step < end; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(60);
			if (!crashes.isEmpty()) {
				throw new AssertionError("a thread of the app crashed", crashes.get(0));
			}
			// requests still running on the app's thread pool may finish first, up to 3 s a call
			ThreadPoolExecutor pool = (ThreadPoolExecutor) PangkerApplication.threadPool;
			// The pool cast above holds because startServers put a fixed thread pool there, so
			// follow needs startServers to have run first.
			for (; waitBudget > 0 && pool.getActiveCount() > 0; waitBudget--) {
				Thread.sleep(20);
			}
			Intent service;
			// Every started service is handled in each step, but only one activity, so two
			// activities started together open over two steps.
			while ((service = shadowApp.getNextStartedService()) != null) {
				startService(service);
			}
			Intent next = shadowApp.getNextStartedActivity();
			if (next != null) {
				open(next);
			}
		}
		// The last screen opened, which may already be finishing.
		return current();
	}

	/**
	 * Signs a new user up from the program's start as a person would: launcher, welcome screen, register,
	 * phone, the SMS code that the backend stand-in sent, nickname and password, own info, main screen.
	 */
	public Activity signUp(String phone, String nickname, String password) throws InterruptedException {
		launch();
		// 8000 ms of fake time let the start screen and the service hand over to the welcome or
		// login screen.
		return register(follow(8000), phone, nickname, password);
	}

	/** From a screen with 注册 (welcome, login): register, phone, SMS code, nickname and password, own info, main screen. */
	public Activity register(Activity a, String phone, String nickname, String password) throws InterruptedException {
		a = tap(a, R.id.btn_register, 1000);
		type(a, R.id.et_phone, phone);
		a = tap(a, R.id.btn_next, 3000);
		// The verification screen reuses the et_phone id for its code field. The code is read from
		// the backend's verifycodes table under the key "register:" followed by the phone.
		type(a, R.id.et_phone, String.valueOf(backend.store.table("verifycodes").get("register:" + phone).get("code")));
		a = tap(a, R.id.btn_next, 3000);
		type(a, R.id.et_nickname, nickname);
		type(a, R.id.et_password, password);
		a = tap(a, R.id.btn_next, 3000);
		return tap(a, R.id.btn_commit, 8000);
	}

	/** The view under root showing exactly this text (depth first), or null. */
	public static View withText(View root, String text) {
		// Matches the whole text exactly and returns the first hit in depth-first order, the root
		// before its children.
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the text as a person would: the nearest view around it that listens for clicks. */
	public static void clickText(View root, String text) {
		View v = withText(root, text);
		if (v == null) {
			throw new AssertionError(text);
		}
		shown(v);
		// Climbs to the first ancestor that has a click listener; if none has one, the topmost
		// view is clicked. Both the matched view and the clicked one must pass shown().
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		shown(v).performClick();
	}

	/**
	 * Counts screenshots over the whole process, so file names sort in the order the views were
	 * touched.
	 */
	private static int shots;

	/** The view, if a finger can reach it: shown (itself and each parent visible) and drawn with a width and height. */
	public static View shown(View v) {
		if (v == null || !v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
			throw new AssertionError("not shown to a user: " + v + (v == null ? "" : " " + v.getWidth() + "x" + v.getHeight()));
		}
		// -Dshots.dir=DIR: the window of each view touched, drawn as the user sees it before the touch
		String dir = System.getProperty("shots.dir");
		if (dir != null) {
			try {
				new java.io.File(dir).mkdirs();
				// Files are named by the count and the view's id entry name, or by
				// android.R.id.empty's name when the view has no id. Any failure, such as an id
				// with no resource entry, becomes an IllegalStateException.
				screenshot(v.getRootView(), dir + "/" + (++shots) + "-" + v.getResources().getResourceEntryName(v.getId() > 0 ? v.getId() : android.R.id.empty) + ".png");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return v;
	}

	/** The list's row at the position as drawn, scrolled to first when it is off the screen, as a finger does. */
	public static View drawn(android.widget.AbsListView list, int position) {
		// Child indexes count from the first visible row: with row 3 at the top, position 5 is
		// child 2. After setSelection the looper runs 100 ms so the list lays out the new rows.
		if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return shown(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** Presses the view long, as a finger does where it is drawn. */
	public static boolean longPress(View v) {
		return shown(v).performLongClick();
	}

	/** Taps the row of the newest popup menu that shows the text, as a finger would, and follows what it starts. */
	public Activity popupItem(String text, long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle(); // the popup is drawn before a finger finds its row
		// Searches the content view of the most recent popup window in the application.
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
		return follow(millis);
	}

	/** A finished screen hands its result to the screen that opened it for one, as the platform does; follows on. */
	public Activity handBack(Activity child, Activity parent, long millis) throws InterruptedException {
		if (!child.isFinishing()) {
			throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
		}
		// The child's own intent stands for the request, together with the result code and data
		// the child set before finishing.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		return follow(millis);
	}

	/** Follows the app until the check holds, up to 40 s of real time: a reconnect waits 5 to 15 s before its attempt. */
	public void waitFor(String what, Check check) throws Exception {
		// Each round is one follow step: 250 ms of fake time plus at least 60 ms of real time. The
		// check is tried once more after the deadline, so a success in the last round still
		// counts.
		for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end && !check.ok();) {
			follow(250);
		}
		if (!check.ok()) {
			throw new AssertionError(what);
		}
	}

	public interface Check {
		/**
		 * An exception thrown by the check propagates out of waitFor.
		 */
		boolean ok() throws Exception;
	}

	/** Types into the screen's text field. */
	public static void type(Activity a, int id, String text) {
		((android.widget.EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the view and follows what it starts. */
	public Activity tap(Activity a, int id, long millis) throws InterruptedException {
		// shown() fails the test when the view is missing, hidden or not laid out, before any
		// click is made.
		shown(a.findViewById(id)).performClick();
		return follow(millis);
	}

	public Activity current() {
		// Null until a screen has been opened.
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			// At most one earlier instance of the class is met. One that stopped itself is
			// destroyed and removed, and the loop ends so a new instance is built below. A running
			// one gets onStartCommand and nothing new is created.
			for (Service s : services) {
				if (s.getClass() == type && shadowOf(s).isStoppedBySelf()) {
					// a service that stopped itself is gone: this start creates it anew, as the platform does
					s.onDestroy();
					services.remove(s);
					break;
				}
				if (s.getClass() == type) {
					// The start id is one more than the number of running services, not a count
					// kept per service.
					s.onStartCommand(intent, 0, services.size() + 1);
					return;
				}
			}
			// created and started with no message handled in between, as the platform's main thread does
			Service s = Robolectric.buildService(type, intent).get();
			// Computed before the add, so the first service gets start id 1. The instance built
			// above has not had onCreate called; that call runs in the paused block below.
			int startId = services.size() + 1;
			shadowOf(Looper.getMainLooper()).runPaused(() -> {
				s.onCreate();
				s.onStartCommand(intent, 0, startId);
			});
			services.add(s);
			System.out.println("service started: " + type.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) {
		// Only intents with a component work. The class is loaded by name, and a class that cannot
		// be found ends as an IllegalStateException.
		ComponentName c = intent.getComponent();
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(c.getClassName());
			// setup() takes the activity through create, start, resume and visible, so its views
			// are laid out before the tests touch them.
			ActivityController<? extends Activity> ctl = Robolectric.buildActivity(type, intent).setup();
			Activity a = ctl.get();
			screens.add(a);
			System.out.println("screen reached: " + type.getSimpleName());
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Draws the screen's window into a PNG file. */
	public static void screenshot(Activity a, String file) throws IOException {
		screenshot(a.getWindow().getDecorView(), file);
	}

	/** Draws a window's root view (a dialog's or a popup's as well) into a PNG file. */
	public static void screenshot(View root, String file) throws IOException {
		// A root that was never laid out gets 480 by 800. It is measured exactly and laid out at
		// that size before drawing, so dialogs and popups come out at a known size.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
