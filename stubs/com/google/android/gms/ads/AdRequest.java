/*
 * Stand-in for Google Mobile Ads, a service that is not rebuilt here: it takes the requests and
 * never serves an ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
