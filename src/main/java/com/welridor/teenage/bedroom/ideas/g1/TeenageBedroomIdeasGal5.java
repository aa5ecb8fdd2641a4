/*
 * Browses 30 pictures from imgArray, starting at a random index, with Next and Prev wrapping at
 * both ends. Each step keeps four fields in step: the index, the 1-based title count, the bitmap
 * bm and the save name. The menu then acts on that state: save compresses bm into a JPEG, share
 * saves and then sends the file, set-wallpaper uses the resource id, and exit opens a choice
 * dialog. A banner ad is loaded under the buttons, and the button row is padded by the banner's
 * height once it arrives.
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
 * Same gallery as TeenageBedroomIdeasGal4 over a different imgArray, with its own title text and
 * a "_5_" file-name prefix.
 */
public class TeenageBedroomIdeasGal5 extends Activity {
	
	/**
	 * Bitmap taken from imgGal's drawable each time the picture changes. Saving compresses this
	 * field, so a stale value would write the previous picture.
	 */
	private Bitmap bm;
	/**
	 * Base folder for saved files, fixed in onCreate as "teenage_bedroom" under external storage.
	 */
	private String extStorageDirectory;
	private ImageView imgGal;
	/**
	 * Each entry is parsed to an int and passed to setImageResource, so it must be a decimal int
	 * string naming a bitmap image. The title counts to this array's length.
	 */
	private String []imgArray={
			String.valueOf(R.drawable.gal5_00),String.valueOf(R.drawable.gal5_01),String.valueOf(R.drawable.gal5_02),
			String.valueOf(R.drawable.gal5_03),String.valueOf(R.drawable.gal5_04),String.valueOf(R.drawable.gal5_05),
			String.valueOf(R.drawable.gal5_06),String.valueOf(R.drawable.gal5_07),String.valueOf(R.drawable.gal5_08),
			String.valueOf(R.drawable.gal5_09),String.valueOf(R.drawable.gal5_10),String.valueOf(R.drawable.gal5_11),
			String.valueOf(R.drawable.gal5_12),String.valueOf(R.drawable.gal5_13),String.valueOf(R.drawable.gal5_14),
			String.valueOf(R.drawable.gal5_15),String.valueOf(R.drawable.gal5_16),String.valueOf(R.drawable.gal5_17),
			String.valueOf(R.drawable.gal5_18),String.valueOf(R.drawable.gal5_19),String.valueOf(R.drawable.gal5_20),
			String.valueOf(R.drawable.gal5_21),String.valueOf(R.drawable.gal5_22),String.valueOf(R.drawable.gal5_23),
			String.valueOf(R.drawable.gal5_24),String.valueOf(R.drawable.gal5_25),String.valueOf(R.drawable.gal5_26),
			String.valueOf(R.drawable.gal5_27),String.valueOf(R.drawable.gal5_28),String.valueOf(R.drawable.gal5_29)}; 
	/**
	 * The 0-based array index and the 1-based title number. The two listeners move them together,
	 * so intCount stays intCounter+1. For example, Prev at index 0 gives 29 and count 30.
	 */
	private int intCounter=0,intCount=1;
	private Button btnNext,btnPrev;
	/**
	 * Name of the saved JPEG. Index 12 yields "teenage_bedroom_ideas1_5_12.jpg", and the "_5_"
	 * keeps these files apart from the other gallery's.
	 */
	private String curName="";
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.teenage_bedroom_gallery);
		 
		
		imgGal=(ImageView)findViewById(R.id.img_teenage_beroom1);
		
		btnNext=(Button)findViewById(R.id.btn_next1);
		btnPrev=(Button)findViewById(R.id.btn_prev1);
		Random ran=new Random();
	
		// The bound is exclusive, so with 30 entries the start is 0 to 29, and intCount becomes 1
		// to 30.
		intCounter=ran.nextInt(imgArray.length);
		intCount=intCounter+1;
		
		imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
		
		extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/teenage_bedroom";
		// Must follow setImageResource; it requires a BitmapDrawable.
		bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
		
		
		// Set alongside bm, so save and share work before any button is pressed.
		curName="teenage_bedroom_ideas1_5_"+intCounter+".jpg";
		adView=new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		final LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ads1);
		final LinearLayout layoutButton = (LinearLayout)findViewById(R.id.layout_btn1);
		// The banner goes into its own layout slot; layoutButton is final so the listener can
		// reach it.
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener(){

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
				// keep the buttons above the banner once its height is known
				ViewTreeObserver obs = adView.getViewTreeObserver();
    		    // Called before the next draw, then removed; the next ad adds it again. Returning
    		    // true does not cancel the draw.
    		    obs.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
    		      public boolean onPreDraw() {
    		    	  // Bottom padding equal to the banner height; the height is valid in pre-draw
    		    	  // because layout has already run.
    		    	  layoutButton.setPadding(0, 0, 0, adView.getHeight());
    		    	  adView.getViewTreeObserver().removeOnPreDrawListener(this);
    		        return true;
    		      }
    		    });
				
			}
			
		});
	
	
	btnNext.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Steps forward, going from the last index back to 0.
			if (intCounter < imgArray.length-1) {
				intCounter++;
			}else{
				intCounter=0;
			}
			
			// Title count follows; after length it restarts at 1.
			if (intCount < imgArray.length) {
				intCount++;
			}else{
				intCount=1;
			}
			
			// Shows e.g. "(30/30)" on the last picture; the total comes from imgArray.length.
			setTitle("Teenage Boy Bedroom Ideas 2 - ("+intCount+"/"+imgArray.length+")");
			
			imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
			
			// Updating bm and curName after the new image keeps Save and Share on the shown
			// picture.
			bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
			
			 curName="teenage_bedroom_ideas1_5_"+intCounter+".jpg";
		}
	});
	
	btnPrev.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Steps back, going from 0 to the last index.
			if (intCounter<=0) {
				intCounter=imgArray.length-1;
			}else{
				intCounter=intCounter-1;
			}
			
			// Title count follows; below 1 it wraps to length.
			if (intCount <=1) {
				intCount=imgArray.length;
			}else{
				intCount=intCount-1;
			}
			
			setTitle("Teenage Boy Bedroom Ideas 2 - ("+intCount+"/"+imgArray.length+")");
			imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
			
			bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
			curName="teenage_bedroom_ideas1_5_"+intCounter+".jpg";
			
		}
	});
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teenage_bedroom_menu, menu);
		return true;
	}
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	     // Handle item selection
	     switch (item.getItemId()) {
	         case R.id.menu_save:
	        	 // The save result is not used here; the outcome is reported by a toast inside
	        	 // saveToSDCard.
	        	 saveToSDCard(extStorageDirectory,curName);
	        	 
	             break;
	         case R.id.menu_share:
	        	 doShare(extStorageDirectory,curName);
	        	 
	             break;
	         case R.id.menu_set:
	        	 // The wallpaper comes from the resource id at intCounter rather than from bm.
	        	 setWallpaper(Integer.parseInt(imgArray[intCounter]));
	             break;
	         case R.id.menu_exit:
	        	 doExit();
	        	
	             break;
	         default:
	             break;
	     }

	     // True is returned for every id, including ones no case matches.
	     return true;
	 }
	
	private boolean saveToSDCard(String strPath,String strFileName){
		
		File myDir = new File(strPath);
		// Missing folders are created; if that fails, opening the stream throws and the error is
		// toasted.
		myDir.mkdirs();
		
		File file=new File(myDir,strFileName);
		// The stream is closed automatically whether compress succeeds or an exception is thrown;
		// 100 requests maximum JPEG quality.
		try (OutputStream outStream = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			// Built from the fields; both callers pass exactly those fields, so the message names
			// the written file.
			Toast.makeText(this, "Saved to "+extStorageDirectory+"/"+curName, Toast.LENGTH_LONG).show();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}catch(IOException e){
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		// Returned only after a caught IOException, which lets doShare skip sending a missing
		// file.
		return false;
	}
	
private void setWallpaper(int resID){
		
		WallpaperManager myWallpaperManager
		   = WallpaperManager.getInstance(getApplicationContext());
		
		try {
			// IOException from reading or applying the resource becomes a toast.
			myWallpaperManager.setResource(resID);
			Toast.makeText(this, "Set wallpaper successfully", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		} 
		
	}

private void doShare(String strPath,String strFileName){
	
	try {
		// The send intent names the file on disk, so it must be written first; on a failed write
		// the error was already toasted and nothing is shared.
		if (!saveToSDCard(strPath, strFileName)) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_TEXT,"Teenage Bedroom Ideas:get more teenage beroom ideas pictures at: https://play.google.com/store/apps/details?id=com.example.teenage.bedroom.ideas.g1");
		// The file URI repeats the directory and name used in the save just above.
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+strPath+ "/" +strFileName));
		startActivity(Intent.createChooser(share, "Share Teenage Bedroom Ideas"));
	} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
	}
		
	}

   private void doExit(){
		
		// Position in this array is the item value in onClick: 0 more apps, 1 rate, 2 exit.
		final CharSequence[] items={"More Apps","Rate This App.","Exit"};
        
        AlertDialog.Builder exitBuilder=new AlertDialog.Builder(this);
        exitBuilder.setTitle("Exit");
        // Dismissing the dialog without a choice skips finish and leaves the gallery open.
        exitBuilder.setCancelable(true);
        exitBuilder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:{
					// If no installed app can open the market: search link, the error is toasted;
					// finish still follows.
					Intent intentMore=new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:ExampleStudio"));
					try {
						startActivity(intentMore);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(TeenageBedroomIdeasGal5.this, e.toString(), Toast.LENGTH_LONG).show();
					}
					finish();
					break;
				}
				    
				case 1:{ 
					// Opens the app's store listing; finish runs after the attempt, whether it
					// opened or not.
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.example.teenage.bedroom.ideas.g1"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(TeenageBedroomIdeasGal5.this, e.toString(), Toast.LENGTH_LONG).show();
					}
					finish();
					break;
				}
			    
				case 2:{
					finish();
					break;
				}
				    
				default:{
					finish();
					break;
				}
					
				}
				
			}
		});
        // Returns at once; the user's choice arrives later through onClick.
        exitBuilder.show();
	}

}
