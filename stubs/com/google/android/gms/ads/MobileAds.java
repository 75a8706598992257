// Stand-in for Google Mobile Ads, which cannot run here: ads load at once and show nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(InitializationStatus status);
    }

    public static final class InitializationStatus {
    }

    /**
     * Calls the listener at once, before returning; the real SDK calls it later.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
