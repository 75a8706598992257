// Stand-in for Google Mobile Ads, which cannot run here: ads load at once and show nothing.
package com.google.android.gms.ads;

/**
 * The real AdError also carries a code and a domain.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
