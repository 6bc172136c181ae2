/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * nebengine/ads/admob calls. It shows no real ads and reaches no network.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** The stand-in has no networks to hand the extras to. */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
