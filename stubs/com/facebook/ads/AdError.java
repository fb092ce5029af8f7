// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

/** Why an ad did not load: an error code and a message. */
public class AdError {
    /** No ad to show; the only error this stand-in reports. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
