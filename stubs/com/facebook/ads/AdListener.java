// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

/** Callbacks shared by the interstitial and native ad listeners. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
