// Stand-in for the old ad SDK, which no registry serves: only what the galleries call.
package com.google.ads;

/** An ad as the listener receives it. */
public interface Ad {
}
