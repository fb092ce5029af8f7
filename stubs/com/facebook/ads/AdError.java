// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

/** Why an ad did not load: an error code and a message. */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    /** No ad to show; the only error this stand-in reports. */
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
