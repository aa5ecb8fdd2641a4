/*
 * Shows a gallery of 30 drawable images in one activity, starting at a random image, with Next and
 * Prev buttons that step through the images and wrap around at either end. Each step updates a set
 * of shared fields: the index, the 1-based position, the bitmap on screen and a file name. The
 * options menu reads those fields to save the bitmap as a JPEG under external storage, to share
 * it, to set the image as wallpaper, or to open an exit dialog. A banner ad is loaded into its own
 * layout, and when an ad arrives the button row is padded by the banner's height.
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
import android.view.MenuInflater;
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

public class TeenageBedroomIdeasGal6 extends Activity{
	
	/**
	 * Banner view that onCreate adds to layout_ads1; its measured height later sets the button
	 * row's bottom padding.
	 */
	private AdView adView;

	private Button btnNext;
	private Button btnPrev;
	private ImageView imgGal;
	/**
	 * Folder under the external storage root, set once in onCreate; save and share both write
	 * here.
	 */
	private String extStorageDirectory;
	/**
	 * Bitmap of the image on screen, read again after every setImageResource so that saving writes
	 * the image the user sees.
	 */
	private Bitmap bm;
	
	// drawable resource ids of the gallery images
	private String[] imgArray={String.valueOf(R.drawable.gal6_00),String.valueOf(R.drawable.gal6_01),
	                           String.valueOf(R.drawable.gal6_02),String.valueOf(R.drawable.gal6_03),
	                           String.valueOf(R.drawable.gal6_04),String.valueOf(R.drawable.gal6_05),
	                           String.valueOf(R.drawable.gal6_06),String.valueOf(R.drawable.gal6_07),
	                           String.valueOf(R.drawable.gal6_08),String.valueOf(R.drawable.gal6_09),
	                           
	                           String.valueOf(R.drawable.gal6_10),String.valueOf(R.drawable.gal6_11),
	                           String.valueOf(R.drawable.gal6_12),String.valueOf(R.drawable.gal6_13),
	                           String.valueOf(R.drawable.gal6_14),String.valueOf(R.drawable.gal6_15),
	                           String.valueOf(R.drawable.gal6_16),String.valueOf(R.drawable.gal6_17),
	                           String.valueOf(R.drawable.gal6_18),String.valueOf(R.drawable.gal6_19),
	                           
	                           String.valueOf(R.drawable.gal6_20),String.valueOf(R.drawable.gal6_21),
	                           String.valueOf(R.drawable.gal6_22),String.valueOf(R.drawable.gal6_23),
	                           String.valueOf(R.drawable.gal6_24),String.valueOf(R.drawable.gal6_25),
	                           String.valueOf(R.drawable.gal6_26),String.valueOf(R.drawable.gal6_27),
	                           String.valueOf(R.drawable.gal6_28),String.valueOf(R.drawable.gal6_29)
	                           
	};
	
	/**
	 * 0-based index into imgArray, kept in 0..29; it picks the image, the file name and the
	 * wallpaper resource.
	 */
	private int intCounter=0;
	private int intCount=1;
	/**
	 * Save and share file name for the current index, e.g. index 7 gives
	 * "teenage_bedroom_ideas1_6_7.jpg".
	 */
	private  String curName="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.teenage_bedroom_gallery);
	        
	        imgGal=(ImageView)findViewById(R.id.img_teenage_beroom1);
	        btnNext=(Button)findViewById(R.id.btn_next1);
	        btnPrev=(Button)findViewById(R.id.btn_prev1);
	        Random random = new Random();
		    // nextInt returns 0..length-1, so e.g. 12 shows gal6_12 and sets the position to 13.
		    intCounter = random.nextInt(imgArray.length);
		    intCount = intCounter + 1;
		    // The array holds ids as strings, so each one is parsed back to an int before use.
		    imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
		    
		    extStorageDirectory=Environment.getExternalStorageDirectory().toString()+"/teenage_bedroom";
	        bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
	        
	        // The name uses the 0-based index, so position 13 of 30 is saved with suffix 12.
	        curName="teenage_bedroom_ideas1_6_"+intCounter+".jpg";
	        
	        
	        
	        adView= new AdView(this, AdSize.BANNER,"YOUR_AD_UNIT_ID");
	        LinearLayout layout=(LinearLayout)findViewById(R.id.layout_ads1);
	        final LinearLayout layoutButton=(LinearLayout)findViewById(R.id.layout_btn1);
	        layout.addView(adView);
	        // A plain request with no targeting; the listener is attached after loadAd is called.
	        AdRequest adRequest= new AdRequest();
	        adView.loadAd(adRequest);
	        adView.setAdListener(new AdListener(){

				// Only onReceiveAd acts; the other callbacks are left empty.
				public void onDismissScreen(Ad ad) {
					
				}

				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
					
				}

				public void onLeaveApplication(Ad ad) {
					
				}

				public void onPresentScreen(Ad ad) {
					
				}

				public void onReceiveAd(Ad ad) {
					// keep the buttons above the banner once its height is known
					ViewTreeObserver obs = adView.getViewTreeObserver();
					// Runs before the next frame, once the banner height is known, then removes
					// itself; the next ad adds it again. Returning true lets the frame draw.
					obs.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
					
						public boolean onPreDraw() {
							layoutButton.setPadding(0,0,0,adView.getHeight());
							adView.getViewTreeObserver().removeOnPreDrawListener(this);
							return true;
						}
					});
					
				}
	        	
	        });
	        
		     View.OnClickListener listenerNext=new View.OnClickListener(){
		    	 
		     	public void onClick(View v){
		     	    // Forward wrap: from the last index 29 the counter returns to 0.
		     	    if(intCounter<imgArray.length-1){
		     	    	intCounter++;
		     	    }else{
		     	    	intCounter=0;
		     	    }
		     	    
		     	    // intCount is the 1-based position in the title; it starts at intCounter+1 and
		     	    // wraps 30 to 1 in step with it.
		     	    if(intCount<imgArray.length){
		     	    	intCount++;
		     	    }else{
		     	    	intCount=1;
		     	    }
		     	    
		     	    // Shows the 1-based position, e.g. "(30/30)" on the last image, and the next
		     	    // click gives "(1/30)".
		     	    setTitle("Teenage Boy Bedroom Ideas 3 - ("+intCount+"/"+imgArray.length+")");
		    		
		     	    imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
		     	    // The bitmap is refreshed here, or a save after this click would write the
		     	    // previous image.
		     	    bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
		     	    
			        curName="teenage_bedroom_ideas1_6_"+intCounter+".jpg";
		     	    
		     	};
		     };
		     
		     View.OnClickListener listenerPrev=new View.OnClickListener(){
		     	public void onClick(View v){
		     		// Backward wrap: from index 0 the counter goes to 29, the last image.
		     		if(intCounter<=0){
		     			intCounter=imgArray.length-1;
		     	    }else{
		     			intCounter--;
		     	    };
		     	    
		     	   // The position wraps the same way, from 1 to 30, so it stays one ahead of the
		     	   // index.
		     	   if(intCount<=1){
		     			intCount=imgArray.length;
		     	    }else{
		     			intCount--;
		     	    };
		     	    
		     	    setTitle("Teenage Boy Bedroom Ideas 3 - ("+intCount+"/"+imgArray.length+")");
		    		
		     	    imgGal.setImageResource(Integer.parseInt(imgArray[intCounter]));
		     	    bm=((BitmapDrawable)imgGal.getDrawable()).getBitmap();
		     	    
			        curName="teenage_bedroom_ideas1_6_"+intCounter+".jpg";
		     	}; 
		     	
		      };
		      
		      btnNext.setOnClickListener(listenerNext);
		      btnPrev.setOnClickListener(listenerPrev);
		      
			
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater mi=this.getMenuInflater();
		mi.inflate(R.menu.teenage_bedroom_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Each branch uses the fields set by the last button click; true is returned for every
		// item, including ids that match no case.
		switch(item.getItemId()){
		case R.id.menu_save:
			saveToSDCard(extStorageDirectory,curName);
			break;
		
			
		case R.id.menu_share:
		    doShare(extStorageDirectory,curName);
			break;
			
		case R.id.menu_set:
			// The wallpaper comes from the resource id, not from bm, so it works without saving a
			// file first.
			setWallpaper(Integer.parseInt(imgArray[intCounter]));
			break;
			
		case R.id.menu_exit:
			doExit();
			break;
		
		}
		return true;	
	};
	
	/**
	 * Writes bm as a full-quality JPEG to strPath/strFileName and returns true on success. An
	 * existing file with that name is overwritten. Both exception paths show the error in a toast
	 * and return false, which doShare relies on.
	 */
	private boolean saveToSDCard(String strPath, String strFileName){
		File myDir=new File(strPath);
		// The result of mkdirs is not checked; if the folder cannot be made, opening the stream
		// fails and the FileNotFoundException branch reports it.
		myDir.mkdirs();
		File file=new File(myDir,strFileName);
		try(OutputStream outStream=new FileOutputStream(file)){
			bm.compress(Bitmap.CompressFormat.JPEG,100,outStream);
			outStream.flush();
			outStream.close();
			 // The toast names the path from the fields, which are the same values that
			 // onOptionsItemSelected passes in.
			 Toast.makeText(this,"Saved to "+extStorageDirectory+"/"+curName, Toast.LENGTH_LONG).show(); 
			 return true;
		}catch(FileNotFoundException e){
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}catch(IOException e){
			e.printStackTrace();
			Toast.makeText(this, e.toString(),Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	/**
	 * Sets the system wallpaper from a drawable resource id and reports success or the IOException
	 * in a toast.
	 */
	private void setWallpaper(int resID){
		
		WallpaperManager myWallpaperManager=WallpaperManager.getInstance(getApplicationContext());
		try{
			myWallpaperManager.setResource(resID);
			Toast.makeText(this, "Set wallpaper successfully", Toast.LENGTH_LONG).show();
		}catch(IOException e){
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	private void doShare(String strPath, String strFileName){
		try{
			// The file is written first so the stream URI below points at it. saveToSDCard shows
			// its own IO errors, and after a failed write the chooser does not open.
			if(!saveToSDCard(strPath, strFileName)){
				return;
			}
			Intent share= new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_TEXT,"Teenage Bedroom Ideas:get more teenage beroom ideas pictures at: https://play.google.com/store/apps/details?id=com.welridor.teenage.bedroom.ideas.g1");
			// The URI is built from the same path and name just written, so the receiving app
			// opens that JPEG.
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+strPath+"/"+strFileName));
			// A chooser lets the user pick the target app for the image and the text.
			startActivity(Intent.createChooser(share, "Share Teenage Bedroom Ideas"));
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show(); 
		}
	}
	
	/**
	 * Opens a list dialog with three choices, each of which ends by calling finish. Because the
	 * dialog is cancelable, Back dismisses it and the gallery stays open.
	 */
	private void doExit(){
		final CharSequence[] items={"More Apps","Rate This App.","Exit"};
		AlertDialog.Builder exitBuilder =new AlertDialog.Builder(this);
		exitBuilder.setTitle("Exit");
		exitBuilder.setCancelable(true);
		exitBuilder.setItems(items, new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int item) {
		                 // The item index follows the order of the items array: 0 for More Apps, 1
		                 // for Rate, 2 for Exit.
		                 switch(item){
		                 	case 0:
		                 		Intent intentMore=new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:ExampleStudio"));
		                 		try{
		                 			startActivity(intentMore);
		                 		}catch(ActivityNotFoundException e){
		                 			Toast.makeText(TeenageBedroomIdeasGal6.this, e.toString(), Toast.LENGTH_LONG).show();
		                 		}
		                 		// The activity is finished right after the store is launched, or its error shown.
		                 		finish();
		                 		break;
		                 	case 1:
		                 		// Opens this app's own store page for rating; if no store app can
		                 		// handle the market URI, the exception text is shown instead.
		                 		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welridor.teenage.bedroom.ideas.g1"));
		    	                try{
		    	                	startActivity(intent);
		    	                }catch(ActivityNotFoundException e){
		    	                	Toast.makeText(TeenageBedroomIdeasGal6.this, e.toString(), Toast.LENGTH_LONG).show();
		    	                }
		    	                finish();
		    	                break;
		                 	case 2:
		                 		// Exit only finishes the activity, with no store launch.
		                 		finish();
		                 		break;
		                 	// There are only three items, so this branch just repeats the Exit
		                 	// behaviour.
		                 	default:
		                 		finish();
		                 		break;
		                 }
		                }
		                 }); 
		exitBuilder.show();
	};

}
