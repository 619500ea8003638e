/*
 * Stand-in for the GDT ad SDK (not served by any registry): the SDK starts, and every ad request
 * answers, on the main thread, that there is no ad.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String placementId, SplashADListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        GDTAdSdk.answer(() -> listener.onNoAD(AdError.noAd()));
    }
}
