/*
 * Base class for the app's Robolectric tests. Before each test it starts a Python stub server on a
 * free port, reads the server's address from the first line it prints, and resets shared
 * MyActivity fields; after each test it kills the server. Helpers sign in through Launch, fetch
 * stub pages directly, count requests from the server's stderr log, run the main looper, and read
 * rows, texts and toasts from screens.
 */
package com.example.delivery;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the stub server from stubs/ for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private Process server;
	private File log;
	String url;

	@Before
	public void startServer() throws Exception {
		log = File.createTempFile("stub", ".log");
		log.deleteOnExit();
		// Port 0 lets the system pick a free port. stderr goes to the log file that requests()
		// counts.
		server = new ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--data", "stubs/data.json").redirectError(log).start();
		// This blocks until the server prints its first line; the address is everything from the
		// first "http" on, so any prefix before it is dropped.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream(), UTF_8)).readLine();
		url = line.substring(line.indexOf("http"));
		// Static fields on MyActivity get fixed starting values before each test.
		MyActivity.v_gbn = "";
		MyActivity.v_workgbn = "N";
		MyActivity.v_lastseq = "";
	}

	@After
	public void stopServer() {
		server.destroy();
	}

	MyActivity start(String phone) throws Exception {
		Launch.phone(url, phone);
		return (MyActivity) Launch.launch();
	}

	/** The stub server's answer to a page, fetched directly. */
	byte[] get(String page) throws IOException {
		try (InputStream in = new URL(url + page).openStream()) {
			return in.readAllBytes();
		}
	}

	/** How many requests for a page the stub server has answered. */
	long requests(String page) throws IOException {
		// Each log line is counted if it contains "/" plus the page, so a page given with a query
		// string matches only requests with that same query.
		return Files.readAllLines(log.toPath(), UTF_8).stream().filter(l -> l.contains("/" + page)).count();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first cell of each row of the screen's table. */
	static List<String> rows(Activity activity) {
		TableLayout table = (TableLayout) activity.findViewById(R.id.TableLayout1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			rows.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return rows;
	}

	static TableRow row(Activity activity, String seq) {
		TableLayout table = (TableLayout) activity.findViewById(R.id.TableLayout1);
		// An order number that is not listed gives indexOf -1, and getChildAt(-1) returns null.
		return (TableRow) table.getChildAt(rows(activity).indexOf(seq));
	}

	/** Builds the next activity that the given one started, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once. Building from that same intent passes its extras to the new activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}
}
