// Local stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), not the real library.
// It never contacts a server and never loads an ad: loadAd reports AdError.NO_FILL at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Renders a native banner ad into a view. */
public final class NativeBannerAdView {
    private NativeBannerAdView() {
    }

    /** Banner heights. */
    public enum Type {
        HEIGHT_100
    }

    /** Returns an empty view (this stand-in has no ad content to draw). */
    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }
}
