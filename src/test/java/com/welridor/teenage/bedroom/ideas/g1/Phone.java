/*
 * Runs the app on a simulated phone from the command line. main starts this class as a one-test
 * JUnit run and hands its arguments over in the phone.args system property, since a test method
 * takes none. run either prints every launcher label, or starts the chosen entry and replays each
 * further argument through tap. It prints one report line after each step and ends by saving a
 * screenshot. tap and report share the started activity and the count of toasts already reported.
 */
package com.welridor.teenage.bedroom.ideas.g1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays the phone. With no arguments it lists the launcher entries; with a
 * label (or class name) it opens that entry and performs each further argument as a user's tap:
 * next, prev, a menu item id (menu_save, ...), item:N (the Nth choice of the open dialog), back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Joined with newlines because run splits on them, so a single argument must not hold a
		// newline.
		System.setProperty("phone.args", String.join("\n", args));
		Result result = JUnitCore.runClasses(Phone.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private Activity activity;

	@Test
	public void run() throws Exception {
		String joined = System.getProperty("phone.args", "");
		// An empty property means no arguments; splitting "" would give one empty argument
		// instead.
		List<String> args = joined.isEmpty() ? new ArrayList<>() : Arrays.asList(joined.split("\n"));
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ResolveInfo chosen = null;
		for (ResolveInfo entry : pm.queryIntentActivities(launcher, 0)) {
			String label = entry.loadLabel(pm).toString();
			String name = entry.activityInfo.name;
			if (args.isEmpty()) {
				System.out.println(label);
			} else if (args.get(0).equals(label) || name.equals(args.get(0)) || name.endsWith("." + args.get(0))) {
				chosen = entry;
			}
		}
		if (args.isEmpty()) {
			return;
		}
		if (chosen == null) {
			throw new IllegalArgumentException("no launcher entry: " + args.get(0));
		}
		File storage = new File("target/phone-storage").getAbsoluteFile();
		storage.mkdirs();
		// Points external storage at target/phone-storage, so Save and Share write where the
		// storage line printed at the end says.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		launcher.setClassName(chosen.activityInfo.packageName, chosen.activityInfo.name);
		activity = Robolectric.buildActivity(Class.forName(chosen.activityInfo.name).asSubclass(Activity.class), launcher)
				.setup().get();
		report("start");
		for (String tap : args.subList(1, args.size())) {
			tap(tap);
			report(tap);
		}
		File screen = new File("target/phone-screen.png").getAbsoluteFile();
		View decor = activity.getWindow().getDecorView();
		// The decor view already has its laid-out size from setup, which createBitmap needs, as it
		// rejects a zero width or height.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(screen)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("storage: " + storage);
		System.out.println("screen: " + screen);
	}

	/**
	 * The dialog is read before the tap, so item: and back act on the one showing when the tap
	 * starts.
	 */
	private void tap(String tap) {
		AlertDialog dialog = openDialog();
		if (tap.equals("next") || tap.equals("prev")) {
			activity.findViewById(tap.equals("next") ? R.id.btn_next1 : R.id.btn_prev1).performClick();
		} else if (tap.startsWith("menu_")) {
			// An unknown name gives id 0, which no menu item has, so it ends in the exception
			// below.
			int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
			if (!activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0)) {
				throw new IllegalArgumentException("no menu item: " + tap);
			}
		} else if (tap.startsWith("item:") && dialog != null) {
			// Taps are counted from 1, so item:2 clicks list position 1.
			int position = Integer.parseInt(tap.substring(5)) - 1;
			ListView list = dialog.getListView();
			list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		} else if (tap.equals("back")) {
			if (dialog != null) {
				dialog.onBackPressed();
			} else {
				activity.onBackPressed();
			}
		} else {
			// Also reached by item:N when no dialog is showing.
			throw new IllegalArgumentException("no such tap here: " + tap);
		}
	}

	/**
	 * How many toasts have already been reported, so each toast appears in only one report line.
	 */
	private int toastsSeen;

	private void report(String tap) {
		// Idles first so work posted by the tap, such as toasts and dialogs, has happened before
		// anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder line = new StringBuilder(tap + " | title: " + activity.getTitle());
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			line.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
		}
		// getNextStartedActivity removes the intent it returns, so each started activity is
		// reported once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			line.append(" | started: ").append(describe(started));
			Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
			if (inner != null) {
				line.append(" with ").append(describe(inner));
			}
		}
		AlertDialog dialog = openDialog();
		if (dialog != null) {
			line.append(" | dialog ").append(Arrays.toString(shadowOf(dialog).getItems()));
		}
		if (activity.isFinishing()) {
			line.append(" | finished");
		}
		System.out.println(line);
	}

	private static AlertDialog openDialog() {
		// The latest dialog stays recorded after it is dismissed, so it counts only while still
		// showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) {
			text.append(" ").append(intent.getData());
		}
		if (intent.getType() != null) {
			text.append(" type ").append(intent.getType());
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// The nested intent is left out here because report describes it separately after
				// "with".
				if (!key.equals(Intent.EXTRA_INTENT)) {
					text.append(" ").append(key).append("=").append(extras.get(key));
				}
			}
		}
		return text.toString();
	}
}
