/*
 * Drives the five gallery screens under Robolectric the way a user would: launch, paging, Save,
 * Share, Set as wallpaper and the Exit dialog. Each test checks titles, toasts, saved files and
 * started intents. Screens are built with open, and every click or menu choice goes through tap or
 * menu, which idle the main looper so posted work has run before anything is asserted. The shown
 * image is recognised by the colour of its top-left pixel and by the resource its drawable was
 * made from. Native graphics mode gives bitmaps real pixels, which the colour checks need.
 */
package com.welridor.teenage.bedroom.ideas.g1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * The screens the feature tests loop over; the launcher test instead finds its five entries
	 * through the package manager.
	 */
	private static final List<Class<? extends Activity>> GALLERIES = List.of(TeenageBedroomIdeasGal2.class,
			TeenageBedroomIdeasGal3.class, TeenageBedroomIdeasGal4.class, TeenageBedroomIdeasGal5.class,
			TeenageBedroomIdeasGal6.class);

	/**
	 * setup() takes the activity through create, start, resume and becoming visible; the idle then
	 * runs work it posted, such as the banner's load callback.
	 */
	private static Activity open(Class<? extends Activity> gallery) {
		Activity activity = Robolectric.buildActivity(gallery).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The gallery's number, as its saved files carry it. */
	private static String number(Activity activity) {
		// Takes only the last character of the class name, so TeenageBedroomIdeasGal4 gives "4".
		String name = activity.getClass().getSimpleName();
		return name.substring(name.length() - 1);
	}

	private static Bitmap shown(Activity activity) {
		// Throws ClassCastException if the image view holds anything but a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_teenage_beroom1)).getDrawable()).getBitmap();
	}

	/** The shown image's place in its gallery, from 1, read from its drawable's name galN_II. */
	private static int position(Activity activity) {
		ImageView image = activity.findViewById(R.id.img_teenage_beroom1);
		// Robolectric's drawable shadow remembers the resource id the drawable was loaded from;
		// that id is mapped back to its entry name.
		String name = activity.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
		// The digits after the first underscore count from 0, so a name ending in _07 gives 7 + 1
		// = 8.
		return Integer.parseInt(name.substring(name.indexOf('_') + 1)) + 1;
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void menu(Activity activity, int id) {
		// Fires the options-menu item as if the user chose it; the assertion makes an id the menu
		// does not handle fail instead of passing silently.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachLauncherEntryOpensItsGalleryWithImageAndBanner() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Asks for every MAIN/LAUNCHER activity in the manifest, so exactly five must be declared.
		List<ResolveInfo> entries = pm.queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		assertEquals(5, entries.size());
		for (ResolveInfo entry : entries) {
			Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			Activity activity = Robolectric.buildActivity(
					Class.forName(entry.activityInfo.name).asSubclass(Activity.class), start).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// The first title must equal the entry's launcher label, with no page counter yet.
			assertEquals(entry.loadLabel(pm).toString(), activity.getTitle().toString());
			assertNotNull(shown(activity));
			AdView banner = (AdView) ((LinearLayout) activity.findViewById(R.id.layout_ads1)).getChildAt(0);
			// Layout has run by now, so the banner has its measured height, 50 dp in pixels from
			// AdView's onMeasure.
			assertTrue(banner.getHeight() > 0);
			// The button bar's bottom padding must equal the banner's height exactly.
			assertEquals(banner.getHeight(), activity.findViewById(R.id.layout_btn1).getPaddingBottom());
		}
	}

	/**
	 * Pages forward 29 times, so 30 images in all, checking that each title reads label -
	 * (position/30). Thirty distinct top-left colours show that each Next brings a new image. A
	 * 30th Next must wrap back to the first image's colour, and Prev from there must wrap back to
	 * the last, colours.get(29).
	 */
	@Test
	public void nextAndPreviousPageThroughThirtyImagesWithWrapAround() {
		for (Class<? extends Activity> gallery : GALLERIES) {
			Activity activity = open(gallery);
			String label = activity.getTitle().toString();
			List<Integer> colours = new ArrayList<>();
			colours.add(shown(activity).getPixel(0, 0));
			for (int i = 1; i < 30; i++) {
				tap(activity, R.id.btn_next1);
				// position comes from the drawable's resource name, so the counter is checked
				// against the image really shown.
				assertEquals(label + " - (" + position(activity) + "/30)", activity.getTitle().toString());
				colours.add(shown(activity).getPixel(0, 0));
			}
			assertEquals(30, new HashSet<>(colours).size());
			tap(activity, R.id.btn_next1);
			assertEquals(label + " - (" + position(activity) + "/30)", activity.getTitle().toString());
			assertEquals(colours.get(0).intValue(), shown(activity).getPixel(0, 0));
			tap(activity, R.id.btn_prev1);
			assertEquals(label + " - (" + position(activity) + "/30)", activity.getTitle().toString());
			assertEquals(colours.get(29).intValue(), shown(activity).getPixel(0, 0));
		}
	}

	/** Save writes the shown image as a JPEG named after its index, and the name follows Next. */
	@Test
	public void saveWritesTheShownImageUnderItsIndex() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "teenage_bedroom");
		Set<Integer> colours = new HashSet<>();
		for (Class<? extends Activity> gallery : GALLERIES) {
			Activity activity = open(gallery);
			String prefix = "teenage_bedroom_ideas1_" + number(activity) + "_";
			menu(activity, R.id.menu_save);
			String[] names = folder.list((dir, name) -> name.startsWith(prefix));
			assertEquals(1, names.length);
			// Strips the prefix and .jpg, so teenage_bedroom_ideas1_3_12.jpg gives index 12.
			int index = Integer.parseInt(names[0].substring(prefix.length(), names[0].length() - ".jpg".length()));
			colours.add(assertSaved(activity, new File(folder, names[0])));
			tap(activity, R.id.btn_next1);
			menu(activity, R.id.menu_save);
			// After Next the index must step by one modulo 30, so a first file with index 29 is
			// followed by index 0.
			colours.add(assertSaved(activity, new File(folder, prefix + (index + 1) % 30 + ".jpg")));
		}
		// Five screens with two saves each give ten colours; all ten must differ, so no Save wrote
		// the same image twice.
		assertEquals(10, colours.size());
	}

	/** Checks the toast and that the file holds the shown image; returns the file's colour. */
	private static int assertSaved(Activity activity, File saved) throws Exception {
		assertEquals("Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
		byte[] jpeg = java.nio.file.Files.readAllBytes(saved.toPath());
		int colour = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(0, 0);
		int expected = shown(activity).getPixel(0, 0);
		// JPEG is lossy, so each channel may differ by up to 7 from the shown pixel rather than
		// match exactly.
		assertTrue(Math.abs(Color.red(expected) - Color.red(colour)) < 8
				&& Math.abs(Color.green(expected) - Color.green(colour)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(colour)) < 8);
		return colour;
	}

	@Test
	public void saveShowsTheErrorWhenItsFolderCannotBeMade() throws Exception {
		// A plain file takes the folder's name, so Save cannot create the folder; createNewFile
		// returning true confirms nothing was there before.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "teenage_bedroom").createNewFile());
		for (Class<? extends Activity> gallery : GALLERIES) {
			menu(open(gallery), R.id.menu_save);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
		}
	}

	@Test
	public void shareSavesTheImageAndOffersItToOtherApps() {
		for (Class<? extends Activity> gallery : GALLERIES) {
			Activity activity = open(gallery);
			menu(activity, R.id.menu_share);
			// getNextStartedActivity returns the intent the activity tried to start and removes it
			// from the shadow's queue.
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Share Teenage Bedroom Ideas", chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Teenage Bedroom Ideas:"));
			// Share also saves the image first; the path is read back from the Save toast.
			String saved = ShadowToast.getTextOfLatestToast().substring("Saved to ".length());
			assertEquals(Uri.parse("file://" + saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertTrue(new File(saved).isFile());
		}
	}

	@Test
	public void shareShowsTheErrorWhenNoAppTakesIt() {
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent
		// nothing resolves, and the screen must toast it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Class<? extends Activity> gallery : GALLERIES) {
			menu(open(gallery), R.id.menu_share);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("android.content.ActivityNotFoundException"));
		}
	}

	@Test
	public void setAsWallpaperUsesTheShownImage() {
		WallpaperManager wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		for (Class<? extends Activity> gallery : GALLERIES) {
			Activity activity = open(gallery);
			ImageView image = activity.findViewById(R.id.img_teenage_beroom1);
			// The shadow WallpaperManager records wallpapers set from a resource, so this checks
			// by the shown drawable's resource id rather than by pixels.
			int shownId = shadowOf(image.getDrawable()).getCreatedFromResId();
			// Not set beforehand, so the later true comes from this menu choice.
			assertFalse(wallpaper.hasResourceWallpaper(shownId));
			menu(activity, R.id.menu_set);
			assertTrue(wallpaper.hasResourceWallpaper(shownId));
			assertEquals("Set wallpaper successfully", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Each choice of the Exit dialog, then Back (choice 3), which only closes it. */
	@Test
	public void exitDialogChoicesAndBack() {
		// Indexed by choice: More Apps opens a market search, Rate opens market details, and Exit
		// and Back start nothing.
		String[] hosts = { "search", "details", null, null };
		for (Class<? extends Activity> gallery : GALLERIES) {
			for (int choice = 0; choice < 4; choice++) {
				// A fresh screen for each choice, because choices 0 to 2 finish the activity.
				Activity activity = open(gallery);
				menu(activity, R.id.menu_exit);
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals("Exit", shadowOf(dialog).getTitle().toString());
				assertEquals("[More Apps, Rate This App., Exit]", Arrays.toString(shadowOf(dialog).getItems()));
				if (choice < 3) {
					dialog.getListView().performItemClick(null, choice, choice);
				} else {
					dialog.onBackPressed();
				}
				shadowOf(Looper.getMainLooper()).idle();
				Intent started = shadowOf(activity).getNextStartedActivity();
				if (hosts[choice] == null) {
					assertNull(started);
				} else {
					assertEquals(Intent.ACTION_VIEW, started.getAction());
					assertEquals("market", started.getData().getScheme());
					assertEquals(hosts[choice], started.getData().getHost());
				}
				assertEquals(choice < 3, activity.isFinishing());
				assertFalse(dialog.isShowing());
			}
		}
		// With no store app, More Apps and Rate show the error and still finish.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Class<? extends Activity> gallery : GALLERIES) {
			for (int choice = 0; choice < 2; choice++) {
				Activity activity = open(gallery);
				menu(activity, R.id.menu_exit);
				ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, choice, choice);
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith("android.content.ActivityNotFoundException"));
				assertTrue(activity.isFinishing());
			}
		}
	}
}
