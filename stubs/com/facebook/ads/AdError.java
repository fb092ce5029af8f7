// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {
    /** No ad to show; the only error this stand-in reports. */
    public static final AdError NO_FILL = new AdError();
}
