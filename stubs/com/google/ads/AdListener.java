// Stand-in for the old ad SDK, which no registry serves: only what the galleries call.
package com.google.ads;

/** Callbacks of an ad's life; the stand-in calls only onReceiveAd. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
