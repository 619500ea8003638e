/*
 * Loads an interstitial ad and shows it as soon as the SDK reports it received, then passes
 * exposure and closing to the BaseAdManager callback. loadInterstitial stores the callback and
 * activity, creates the ad with this object as listener and starts the load. onADReceive then
 * calls show on the stored activity, so that activity is what the ad appears over. Clicks,
 * caching, render results, opening, leaving the app and failed loads are only logged.
 */
package app.ads.gdt;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import ads.AdCallback;
import ads.BaseAdManager;

public class GdtInterstitialAdManager extends BaseAdManager implements UnifiedInterstitialADListener {

    public UnifiedInterstitialAD interstitialAd;


    public GdtInterstitialAdManager() {

    }

    @Override
    public void destroy() {
        super.destroy();
        // interstitialAd stays null until loadInterstitial has run.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public void loadInterstitial(Activity activity, String placementId, AdCallback callback){
        this.callback=callback;
        // This is kept for onADReceive, which shows the ad on this activity once the load
        // finishes.
        this.activity=activity;
        interstitialAd = new UnifiedInterstitialAD(activity, placementId, this);
        // Nothing is displayed here. Display waits for the onADReceive callback, which fires after
        // the load completes.
        interstitialAd.loadAD();
    }

    //广告加载成功的回调
    @Override
    public void onADReceive() {
        Log.e("GdtInterstitialAdManager", "onADReceive");
        // interstitialAd is assigned before loadAD is called, so it is non-null by the time this
        // callback runs. A finished load is therefore also a request to display.
        interstitialAd.show(activity);
    }

    //广告曝光后的回调
    @Override
    public void onADExposure() {
        Log.e("GdtInterstitialAdManager", "onADExposure");
        // Unlike the banner manager, this one reports the ad as shown on exposure rather than on
        // receipt.
        notifyAdShown();
    }

    //广告点击事件
    @Override
    public void onADClicked() {
        Log.e("GdtInterstitialAdManager", "onADClicked");
    }

    //插屏广告素材加载完成的回调
    @Override
    public void onVideoCached() {
        Log.e("GdtInterstitialAdManager", "onVideoCached");
    }

    //插屏层被关闭后的回调
    @Override
    public void onADClosed() {
        Log.e("GdtInterstitialAdManager", "onADClosed");
        // Closing the interstitial is the only event besides exposure that reaches the callback.
        notifyAdClosed();
    }

    @Override
    public void onRenderSuccess() {
        Log.e("GdtInterstitialAdManager", "onRenderSuccess");

    }

    @Override
    public void onRenderFail() {
        Log.e("GdtInterstitialAdManager", "onRenderFail");
    }

    @Override
    public void onADLeftApplication() {
        Log.e("GdtInterstitialAdManager", "onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        Log.e("GdtInterstitialAdManager", "onADOpened");
    }


    @Override
    public void onNoAD(AdError adError) {
        Log.e("GdtInterstitialAdManager", "onNoAD" + " adError.getErrorMsg() = " + adError.getErrorMsg());
    }


}
