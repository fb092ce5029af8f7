// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/** A full-screen ad that never loads: isAdLoaded() is always false. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** Reports AdError.NO_FILL to the config's listener at once (no network, no ad). */
    public void loadAd(InterstitialLoadAdConfig config) {
        config.listener.onError(this, AdError.NO_FILL);
    }

    /** Always false: no ad is ever loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Does nothing (there is no ad to show); returns false. */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
    }

    /** Builds the settings for loadAd. */
    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    /** The settings passed to loadAd. */
    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
