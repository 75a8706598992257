// Stand-in for Google Mobile Ads, which cannot run here: ads load at once and show nothing.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
