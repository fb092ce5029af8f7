// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

/** Callbacks of a NativeBannerAd. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
