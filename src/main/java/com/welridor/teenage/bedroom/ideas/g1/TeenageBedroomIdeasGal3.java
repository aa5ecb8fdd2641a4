/*
 * Lets the user browse thirty drawables one at a time, starting at a random index, moving with
 * Next and Prev buttons that wrap past either end. Each click updates intCounter, intCount, bm and
 * curName together; the menu handlers then read them to save a JPEG, share it, set the wallpaper
 * or show the exit choices. Sharing depends on the save: the chooser opens only after the file has
 * been written. A banner ad loads on creation and, when it arrives, the button row is padded by
 * the banner's height. File names carry the tag ideas1_3_ and the title says 3.
 */
package com.welridor.teenage.bedroom.ideas.g1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * Same gallery screen as TeenageBedroomIdeasGal2, with its own image list and file names.
 */
public class TeenageBedroomIdeasGal3 extends Activity {
	private AdView adView;
	/**
	 * Drawable ids stored as strings; Integer.parseInt turns each back into the int that
	 * setImageResource and setResource need. Array order is the order Next walks.
	 */
	private String[] imgArray = new String[] {
			String.valueOf(R.drawable.gal3_00), String.valueOf(R.drawable.gal3_01), String.valueOf(R.drawable.gal3_02),
			String.valueOf(R.drawable.gal3_03), String.valueOf(R.drawable.gal3_04), String.valueOf(R.drawable.gal3_05),
			String.valueOf(R.drawable.gal3_06), String.valueOf(R.drawable.gal3_07), String.valueOf(R.drawable.gal3_08),
			String.valueOf(R.drawable.gal3_09), String.valueOf(R.drawable.gal3_10), String.valueOf(R.drawable.gal3_11),
			String.valueOf(R.drawable.gal3_12), String.valueOf(R.drawable.gal3_13), String.valueOf(R.drawable.gal3_14),
			String.valueOf(R.drawable.gal3_15), String.valueOf(R.drawable.gal3_16), String.valueOf(R.drawable.gal3_17),
			String.valueOf(R.drawable.gal3_18), String.valueOf(R.drawable.gal3_19), String.valueOf(R.drawable.gal3_20),
			String.valueOf(R.drawable.gal3_21), String.valueOf(R.drawable.gal3_22), String.valueOf(R.drawable.gal3_23),
			String.valueOf(R.drawable.gal3_24), String.valueOf(R.drawable.gal3_25), String.valueOf(R.drawable.gal3_26),
			String.valueOf(R.drawable.gal3_27), String.valueOf(R.drawable.gal3_28), String.valueOf(R.drawable.gal3_29) };
	private Bitmap bm;
	/**
	 * Index of the picture shown, always within 0..29 after any click.
	 */
	private int intCounter = 0;
	/**
	 * intCounter + 1, shown in the title as the position out of 30.
	 */
	private int intCount = 1;
	private ImageView imgGal;
	private Button btnNext;
	private Button btnPrev;
	private String extStorageDirectory;
	/**
	 * JPEG name for the picture shown; index 12 gives teenage_bedroom_ideas1_3_12.jpg.
	 */
	private String curName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teenage_bedroom_gallery);
		imgGal = (ImageView) findViewById(R.id.img_teenage_beroom1);
		btnNext = (Button) findViewById(R.id.btn_next1);
		btnPrev = (Button) findViewById(R.id.btn_prev1);
		Random ran = new Random();
		// Picks 0 to 29 at random, so each visit opens on some picture from the set.
		intCounter = ran.nextInt(imgArray.length);
		intCount = intCounter + 1;
		imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
		
		// Folder for saved pictures under external storage, fixed for the life of the activity.
		extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString() + "/teenage_bedroom";
		// The shown drawable must be a BitmapDrawable for this cast; bm is what saveToSDCard
		// compresses.
		bm = ((BitmapDrawable) imgGal.getDrawable()).getBitmap();
		curName = "teenage_bedroom_ideas1_3_" + intCounter + ".jpg";
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads1);
		final LinearLayout layoutButton=(LinearLayout) findViewById(R.id.layout_btn1);
		// The ad view is created in code and placed into the ad layout before the request is sent.
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		/*Let the relative appear at below*/
		adView.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad ad) {

			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

			}

			@Override
			public void onLeaveApplication(Ad ad) {

			}

			@Override
			public void onPresentScreen(Ad ad) {

			}

			@Override
			public void onReceiveAd(Ad ad) {
				// The banner's size is only known after layout, hence the one-shot pre-draw
				// listener instead of reading the height here.
				ViewTreeObserver obs = adView.getViewTreeObserver();
				obs.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						// This runs before the next frame, once the banner's height is known, and then
						// removes itself; the next ad adds it again.
						layoutButton.setPadding(0, 0, 0, adView.getHeight());
						adView.getViewTreeObserver().removeOnPreDrawListener(this);
						return true; // return false to cancel this draw
					}
				});
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below the last index step forward, otherwise wrap to 0: 29 becomes 0.
				if (intCounter < imgArray.length - 1) {
					intCounter++;
				} else {
					intCounter = 0;
				}
				// Kept in step with intCounter: 30 wraps to 1 on the same click.
				if (intCount < imgArray.length) {
					intCount++;
				} else {
					intCount = 1;
				}
				// At the third picture the title reads (3/30).
				setTitle("Teenage Girl Bedroom Ideas 3 - ("
						+ intCount + "/" + imgArray.length + ")");
				imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
				// Fetched again because the ImageView now holds a different bitmap; without it a
				// save would write the previous picture.
				bm = ((BitmapDrawable) imgGal.getDrawable()).getBitmap();
				curName = "teenage_bedroom_ideas1_3_" + intCounter
						+ ".jpg";
			}
		});
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From index 0, Prev goes to 29; otherwise one step back.
				if (intCounter <= 0) {
					intCounter = imgArray.length - 1;
				} else {
					intCounter--;
				}
				// From 1, intCount goes to 30, matching intCounter's wrap to 29.
				if (intCount <= 1) {
					intCount = imgArray.length;
				} else {
					intCount--;
				}
				setTitle("Teenage Girl Bedroom Ideas 3 - ("
						+ intCount + "/" + imgArray.length + ")");
				imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
				// Keeps bm and curName matched to the new intCounter for the menu actions.
				bm = ((BitmapDrawable) imgGal.getDrawable()).getBitmap();
				curName = "teenage_bedroom_ideas1_3_" + intCounter
						+ ".jpg";
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teenage_bedroom_menu, menu);
		// True means the menu is shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_save:
			saveToSDCard(extStorageDirectory, curName);
			break;
		case R.id.menu_share:
			doShare(extStorageDirectory, curName);
			break;
		case R.id.menu_set:
			// Uses the packaged resource at intCounter rather than bm.
			setWallpaper(Integer.parseInt(imgArray[intCounter]));
			break;
		case R.id.menu_exit:
			doExit();
			break;
		default:
		}
		// True is returned for every item, including ones not in the switch.
		return true;
	}

	/**
	 * Returns true only when the JPEG was written; errors are printed, shown in a toast with the
	 * exception text, and give false.
	 */
	private boolean saveToSDCard(String strPath, String strFileName) {
		File myDir = new File(strPath);
		// A failed mkdirs is not checked; a missing folder surfaces as FileNotFoundException when
		// the stream opens.
		myDir.mkdirs();
		File file = new File(myDir, strFileName);
		// The stream is closed by try-with-resources on every path; any existing file with this
		// name is replaced.
		try (OutputStream outStream = new FileOutputStream(file)) {
			// Quality 100 is the top of the JPEG quality range, 0 to 100.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			Toast.makeText(TeenageBedroomIdeasGal3.this,
					"Saved to " + extStorageDirectory + "/" + curName,
					Toast.LENGTH_LONG).show();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(TeenageBedroomIdeasGal3.this, e.toString(),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(TeenageBedroomIdeasGal3.this, e.toString(),
					Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	/**
	 * Gives WallpaperManager the resource id and reports the result in a toast; an IOException is
	 * printed and its text shown.
	 */
	private void  setWallpaper(int resID){
		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(getApplicationContext());
		try {
			myWallpaperManager.setResource(resID);
			Toast.makeText(TeenageBedroomIdeasGal3.this,
					"Set wallpaper successfully", Toast.LENGTH_LONG)
					.show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(TeenageBedroomIdeasGal3.this, e.toString(),
					Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Writes the file, then sends it with ACTION_SEND and a chooser; exceptions from the intent
	 * steps are caught and shown in a toast.
	 */
	private void doShare(String strPath, String strFileName) {
		try {
			// The file is written first because EXTRA_STREAM points at the same path. saveToSDCard
			// shows its own errors, and after a failed write the chooser does not open.
			if (!saveToSDCard(strPath, strFileName)) {
				return;
			}
			// Create new Intent and Set to call another program*
			Intent intentShareFile = new Intent(Intent.ACTION_SEND);
			intentShareFile.setType("image/jpeg");
			intentShareFile
					.putExtra(
							Intent.EXTRA_TEXT,
							"Teenage Bedroom Ideas:get more teenage beroom ideas pictures at: https://play.google.com/store/apps/details?id=com.example.roomideas");
			// Points at the file saveToSDCard wrote from the same two arguments.
			intentShareFile.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + strPath + "/" + strFileName));
			startActivity(Intent.createChooser(intentShareFile,
					"Share Teenage Bedroom Ideas"));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(TeenageBedroomIdeasGal3.this, e.toString(),
					Toast.LENGTH_LONG).show();
		}

	}

	/* Show Exit Alert Dialog */
	private void doExit() {
		// Item order must match switch cases 0, 1 and 2 below.
		final CharSequence[] items = { "More Apps", "Rate This App.", "Exit" };
		AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
		exitBuilder.setTitle("Exit");
		// Cancelable: Back closes the dialog without finishing the activity.
		exitBuilder.setCancelable(true);
		exitBuilder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					// For More Apps
					Intent intentMore = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=pub:ExamplePublisher"));
					try {
						startActivity(intentMore);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(TeenageBedroomIdeasGal3.this, e.toString(),
								Toast.LENGTH_LONG).show();
					}
					// Finishes even if no app could open the store page.
					finish();
					break;
				case 1:
					// For Rate
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.roomideas"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(TeenageBedroomIdeasGal3.this, e.toString(),
								Toast.LENGTH_LONG).show();
					}
					// As with More Apps, the activity finishes after the attempt, opened or not.
					finish();
					break;

				case 2:
					// For Exit
					finish();
					break;

				// Unknown positions also finish the activity.
				default:
					finish();
					break;
				}

			}
		});
		AlertDialog exitAlert = exitBuilder.create();
		exitAlert.show();

	}
}
