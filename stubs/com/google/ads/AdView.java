// Stand-in for the old ad SDK, which no registry serves: a plain banner-size placeholder that
// makes no network call and reports every load as received.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: one solid bar with the word "Ad", at the size asked for. */
public class AdView extends TextView implements Ad {
	private final AdSize size;
	private AdListener listener;

	/**
	 * adUnitId is ignored here, while the SDK uses it to ask the ad network for ads.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x1a, 0x4f, 0x8b));
	}

	/** Answers later on the main thread, as the SDK does, to the listener set by then. */
	public void loadAd(AdRequest request) {
		// Ignores the request and always reports success, with no network call; the SDK fetches an
		// ad and reports a failure through onFailedToReceiveAd.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(size.widthDp * density), Math.round(size.heightDp * density));
	}
}
