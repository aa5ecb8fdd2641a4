// Stand-in for the old ad SDK, which no registry serves: only what the galleries call.
package com.google.ads;

/** A request for an ad; the stand-in asks nothing of it. */
public class AdRequest {
	/** Why an ad did not load; the stand-in never fails. */
	public enum ErrorCode {
	}
}
