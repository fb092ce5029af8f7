// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

/** An ad unit; passed back to listener callbacks. */
public interface Ad {
    /** Releases the ad. Nothing to release in this stand-in. */
    void destroy();
}
