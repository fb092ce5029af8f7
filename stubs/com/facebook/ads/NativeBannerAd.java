// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

import android.content.Context;

/** A native banner ad that never loads. */
public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** Reports AdError.NO_FILL to the config's listener at once (no network, no ad). */
    public void loadAd(NativeLoadAdConfig config) {
        config.listener.onError(this, AdError.NO_FILL);
    }

    @Override
    public void destroy() {
    }

    /** Builds the settings for loadAd. */
    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    /** The settings passed to loadAd. */
    public static final class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
