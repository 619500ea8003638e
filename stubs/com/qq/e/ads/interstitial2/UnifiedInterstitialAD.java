/*
 * Stand-in for the GDT ad SDK (not served by any registry): the SDK starts, and every ad request
 * answers, on the main thread, that there is no ad.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.answer(() -> {
            if (listener != null) {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    /** There is never an ad to show. */
    public void show(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
