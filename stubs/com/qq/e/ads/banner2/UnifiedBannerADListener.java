/*
 * Stand-in for the GDT ad SDK (not served by any registry): the SDK starts, and every ad request
 * answers, on the main thread, that there is no ad.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
