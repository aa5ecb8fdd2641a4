// Stand-in for the old ad SDK, which no registry serves: only what the galleries call.
package com.google.ads;

/** An ad's size in dp. */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	/**
	 * Package-private here, while the SDK's constructor is public for custom sizes.
	 */
	AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
