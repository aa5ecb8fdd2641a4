/*
 * Shows one of 30 bedroom pictures, starting at a random index and stepping forward or back with
 * wraparound. The options menu can save the shown picture as a JPEG on external storage, share
 * that saved file, set it as wallpaper, or open an exit dialog. onCreate picks the start index and
 * wires a banner ad and the two button listeners. Each button listener updates intCounter,
 * intCount, the title, the image, bm and curName together, so the menu handlers act on the picture
 * on screen. doShare calls saveToSDCard first, then points a send intent at the same file.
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

public class TeenageBedroomIdeasGal4 extends Activity {
	
	/**
	 * Bitmap of the picture now in imgGal. saveToSDCard compresses this field, so it must be
	 * reassigned after every setImageResource call.
	 */
	private Bitmap bm;
	/**
	 * Set once in onCreate to the "teenage_bedroom" folder under the external storage root; save
	 * and share both write and read there.
	 */
	private String extStorageDirectory;
	private ImageView imgGal;
	/**
	 * Each entry goes through Integer.parseInt into setImageResource, so each must be a decimal
	 * int string naming a bitmap image. The title counts to this array's length.
	 */
	private String []imgArray={
			String.valueOf(R.drawable.gal4_00),String.valueOf(R.drawable.gal4_01),String.valueOf(R.drawable.gal4_02),
			String.valueOf(R.drawable.gal4_03),String.valueOf(R.drawable.gal4_04),String.valueOf(R.drawable.gal4_05),
			String.valueOf(R.drawable.gal4_06),String.valueOf(R.drawable.gal4_07),String.valueOf(R.drawable.gal4_08),
			String.valueOf(R.drawable.gal4_09),String.valueOf(R.drawable.gal4_10),String.valueOf(R.drawable.gal4_11),
			String.valueOf(R.drawable.gal4_12),String.valueOf(R.drawable.gal4_13),String.valueOf(R.drawable.gal4_14),
			String.valueOf(R.drawable.gal4_15),String.valueOf(R.drawable.gal4_16),String.valueOf(R.drawable.gal4_17),
			String.valueOf(R.drawable.gal4_18),String.valueOf(R.drawable.gal4_19),String.valueOf(R.drawable.gal4_20),
			String.valueOf(R.drawable.gal4_21),String.valueOf(R.drawable.gal4_22),String.valueOf(R.drawable.gal4_23),
			String.valueOf(R.drawable.gal4_24),String.valueOf(R.drawable.gal4_25),String.valueOf(R.drawable.gal4_26),
			String.valueOf(R.drawable.gal4_27),String.valueOf(R.drawable.gal4_28),String.valueOf(R.drawable.gal4_29)}; 
	/**
	 * intCounter is the 0-based index into imgArray; intCount is the 1-based position shown in the
	 * title. Both buttons keep intCount equal to intCounter+1. With 30 entries, Next at intCounter
	 * 29 gives 0, and intCount goes from 30 to 1.
	 */
	private int intCounter=0,intCount=1;
	private Button btnNext,btnPrev;
	/**
	 * File name for save and share, built from intCounter. Index 7 gives
	 * "teenage_bedroom_ideas1_4_7.jpg", so saving the same picture again overwrites that file.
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
	
		// nextInt(length) returns 0 to length-1, so the start index is always a valid array
		// position.
		intCounter=ran.nextInt(imgArray.length);
		intCount=intCounter+1;
		
		imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
		
		extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/teenage_bedroom";
		// Read after setImageResource so bm holds the picture just shown; the cast needs the
		// drawable to be a BitmapDrawable.
		bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
		
		
		curName="teenage_bedroom_ideas1_4_"+intCounter+".jpg";
		adView=new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		final LinearLayout layout = (LinearLayout)findViewById(R.id.layout_ads1);
		// Held final so the ad listener below can pad this row.
		final LinearLayout layoutButton = (LinearLayout)findViewById(R.id.layout_btn1);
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
    		    // Runs before the next draw of the view tree, then removes itself; the next ad adds
    		    // it again. Returning true lets that draw go ahead.
    		    obs.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
    		      public boolean onPreDraw() {
    		    	  // The height is read in pre-draw because the banner has been laid out by
    		    	  // then; before layout getHeight returns 0.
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
			// At the last index (length-1) Next wraps to 0; otherwise it moves one forward.
			if (intCounter < imgArray.length-1) {
				intCounter++;
			}else{
				intCounter=0;
			}
			
			// Moves in step with intCounter; at length it wraps back to 1.
			if (intCount < imgArray.length) {
				intCount++;
			}else{
				intCount=1;
			}
			
			// After a wrap from the last picture this reads "(1/30)".
			setTitle("Teenage Boy Bedroom Ideas 1 - ("+intCount+"/"+imgArray.length+")");
			
			imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
			
			// Refreshing bm and curName here makes a later Save write the picture now on screen
			// under its own index.
			bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
			
			 curName="teenage_bedroom_ideas1_4_"+intCounter+".jpg";
		}
	});
	
	btnPrev.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// At index 0 Prev wraps to length-1, which is 29 for 30 entries.
			if (intCounter<=0) {
				intCounter=imgArray.length-1;
			}else{
				intCounter=intCounter-1;
			}
			
			// Mirrors intCounter: at 1 it wraps to length.
			if (intCount <=1) {
				intCount=imgArray.length;
			}else{
				intCount=intCount-1;
			}
			
			setTitle("Teenage Boy Bedroom Ideas 1 - ("+intCount+"/"+imgArray.length+")");
			imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
			
			bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
			curName="teenage_bedroom_ideas1_4_"+intCounter+".jpg";
			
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
	        	 // The boolean result is ignored here; saveToSDCard shows its own success or error
	        	 // toast.
	        	 saveToSDCard(extStorageDirectory,curName);
	        	 
	             break;
	         case R.id.menu_share:
	        	 doShare(extStorageDirectory,curName);
	        	 
	             break;
	         case R.id.menu_set:
	        	 // Passes the resource id of the current entry, not bm, so the wallpaper is
	        	 // decoded from the resource itself.
	        	 setWallpaper(Integer.parseInt(imgArray[intCounter]));
	             break;
	         case R.id.menu_exit:
	        	 doExit();
	        	
	             break;
	         default:
	             break;
	     }

	     // Returns true for every item, unknown ids included, so each selection counts as handled.
	     return true;
	 }
	
	private boolean saveToSDCard(String strPath,String strFileName){
		
		File myDir = new File(strPath);
		// Creates any missing parent folders. The result is not checked; a failure shows up as a
		// FileNotFoundException when the stream opens.
		myDir.mkdirs();
		
		File file=new File(myDir,strFileName);
		// try-with-resources closes the stream on every exit path; quality 100 is the highest JPEG
		// quality.
		try (OutputStream outStream = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			// The message uses the fields rather than the parameters; both callers pass those same
			// fields, so the shown path matches the written file.
			Toast.makeText(this, "Saved to "+extStorageDirectory+"/"+curName, Toast.LENGTH_LONG).show();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}catch(IOException e){
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		// Reached only when opening or writing throws an IOException (FileNotFoundException
		// included), after its toast; doShare stops on this false.
		return false;
	}
	
private void setWallpaper(int resID){
		
		WallpaperManager myWallpaperManager
		   = WallpaperManager.getInstance(getApplicationContext());
		
		try {
			// Reads the image by resource id and may throw IOException, which is shown as a toast.
			myWallpaperManager.setResource(resID);
			Toast.makeText(this, "Set wallpaper successfully", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		} 
		
	}

private void doShare(String strPath,String strFileName){
	
	try {
		// The share URI points at the file this call writes, so the save must come first, and a
		// failed save (its error already shown) stops the share. The path is built the same way as
		// in saveToSDCard.
		if (!saveToSDCard(strPath, strFileName)) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_TEXT,"Teenage Bedroom Ideas:get more teenage beroom ideas pictures at: https://play.google.com/store/apps/details?id=com.example.teenage.bedroom.ideas.g1");
		// The path is built from the same two parameters just passed to saveToSDCard, so the URI
		// names the file just written.
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+strPath+ "/" +strFileName));
		startActivity(Intent.createChooser(share, "Share Teenage Bedroom Ideas"));
	} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
	}
		
	}

   private void doExit(){
		
		// The dialog reports the clicked position, so this order fixes which case below runs: 0, 1
		// or 2.
		final CharSequence[] items={"More Apps","Rate This App.","Exit"};
        
        AlertDialog.Builder exitBuilder=new AlertDialog.Builder(this);
        exitBuilder.setTitle("Exit");
        // Back or a tap outside closes the dialog without calling finish, so the gallery stays
        // open.
        exitBuilder.setCancelable(true);
        exitBuilder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:{
					// Opens a store search. If no app handles market: links, the
					// ActivityNotFoundException is shown as a toast, and finish runs either way.
					Intent intentMore=new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:ExampleStudio"));
					try {
						startActivity(intentMore);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(TeenageBedroomIdeasGal4.this, e.toString(), Toast.LENGTH_LONG).show();
					}
					finish();
					break;
				}
				    
				case 1:{ 
					// Opens this app's store page, with the same toast fallback; the activity ends
					// whether or not the page opened.
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.example.teenage.bedroom.ideas.g1"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(TeenageBedroomIdeasGal4.this, e.toString(), Toast.LENGTH_LONG).show();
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
        // The dialog shows without blocking; the choice is handled later in onClick.
        exitBuilder.show();
	}

}
