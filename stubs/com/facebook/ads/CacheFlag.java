// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

/** What to pre-cache when loading an ad (ignored here). */
public enum CacheFlag {
    VIDEO
}
