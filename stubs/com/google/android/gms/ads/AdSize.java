/*
 * Stand-in for Google Mobile Ads, a service that is not rebuilt here: it takes the requests and
 * never serves an ad.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
