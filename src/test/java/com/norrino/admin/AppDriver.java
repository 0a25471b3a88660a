package com.norrino.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandIn;

/**
 * Drives the app as a user would: from Intro, through the screens each one starts. AsyncTasks run
 * at once on the calling thread, so each click has done its network work when it returns, and
 * idle() then runs what they hand back to the main thread.
 */
public class AppDriver {

	/**
	 * Every launch begins as a fresh install would, no login kept in the process, against the
	 * stand-in servers seeded anew.
	 */
	public static void freshStart() {
		try {
			StandIn.start(Path.of("stubs/standin.tsv"));
		} catch (IOException e) {
			throw new AssertionError("the stand-in servers did not start", e);
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intro.Login_Check = "";
		Intro.LOGIN_ID = "";
		MainActivity.KEY_NOTICE_CHKECK = "1";
		MainActivity.TimerCnt = 0;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Android's launcher starts Intro; its splash hands on after two seconds. */
	public static Activity launch() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		later(2);
		return next(intro);
	}

	/** Types id and password into Login and presses its button. */
	public static void logIn(Activity login, String id, String password) {
		type(login, R.id.editText1, id);
		type(login, R.id.editText2, password);
		click(login, R.id.imageButton1);
	}

	/** From the start to the board as the seeded admin. */
	public static MainActivity board() {
		Activity login = launch();
		logIn(login, "admin1", "pass1");
		return next(login);
	}

	/** Builds and shows the screen that from started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started by " + from.getClass().getSimpleName(), intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets seconds pass on the app's clock, running its timers. */
	public static void later(int seconds) {
		for (int i = 0; i < seconds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	public static void clickRow(Activity a, int listId, int position) {
		AdapterView<?> list = a.findViewById(listId);
		list.performItemClick(null, position, position);
		idle();
	}

	public static ListView list(Activity a) {
		return a.findViewById(R.id.listView1);
	}

	/** Row i of a list as its adapter draws it. */
	public static View row(Activity a, int i) {
		ListView list = list(a);
		return list.getAdapter().getView(i, null, list);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String alertMessage() {
		AlertDialog d = alert();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Presses one of the latest dialog's buttons (DialogInterface.BUTTON_*). */
	public static void answer(int which) {
		alert().getButton(which).performClick();
		idle();
	}

	public static void assertScreen(Class<?> expected, Activity actual) {
		assertEquals(expected, actual.getClass());
	}

	/** What the screen holds, a line a view: texts, fields, boxes, and each row of its lists. */
	public static String screen(Activity a) {
		StringBuilder out = new StringBuilder("== " + a.getClass().getSimpleName() + " ==\n");
		describe(a.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void describe(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			int n = adapter == null ? 0 : adapter.getCount();
			for (int i = 0; i < n; i++) {
				StringBuilder row = new StringBuilder();
				describe(adapter.getView(i, null, (ViewGroup) v), row);
				out.append("  row ").append(i).append(": ").append(row.toString().trim().replace("\n", " | ")).append('\n');
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describe(g.getChildAt(i), out);
			}
		} else if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().toString().trim();
			if (v instanceof CompoundButton) {
				s = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + s;
			} else if (v instanceof EditText) {
				s = "<" + (t.getHint() == null ? "" : t.getHint()) + ": " + s + ">";
			} else if (v instanceof android.widget.Button) {
				s = "(" + s + ")";
			}
			if (!s.isEmpty()) {
				out.append(s).append('\n');
			}
		}
	}
}
