/*
 * Shows a splash ad in a container the caller supplies, and reports load, dismissal and failure to
 * a callback kept in its own splashCallback field. showSplash creates the ad with this object as
 * listener and calls showAd, so loading and display start in one step; the SDK then calls the
 * listener methods. It never sets the base activity or callback fields, and no base notify method
 * is called.
 */
package app.ads.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ads.AdCallback;
import ads.BaseAdManager;

public class GdtSplashAdManager extends BaseAdManager implements SplashADListener {

    public SplashAD splashAd;
    /**
     * This is separate from the base callback. It is null until showSplash runs, and each handler
     * that uses it checks for that.
     */
    public AdCallback splashCallback;


    public GdtSplashAdManager() {
    }

    public void showSplash(Activity activity, ViewGroup container, String placementId, AdCallback callback){
        this.splashCallback=callback;
        splashAd=new SplashAD(activity,placementId,this);
        // Loading and display start together, and onADLoaded follows when the ad arrives.
        splashAd.showAd(container);

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.e("SplashAdManager", "onADLoaded");
        if (splashCallback!=null){
            splashCallback.onAdLoaded();
        }
    }

    @Override
    public void onADExposure() {
        Log.e("SplashAdManager", "onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.e("SplashAdManager", "onADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.e("SplashAdManager", "onADTick");
    }

    @Override
    public void onADDismissed() {
        Log.e("SplashAdManager", "onADDismissed");

        // Load, dismissal and a missing ad are the events that reach the splash callback.
        if(splashCallback!=null){
            splashCallback.onAdDismissed();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("SplashAdManager", "onNoAD"+" adError.getErrorMsg() = " +adError.getErrorMsg());
        if (splashCallback!=null){
            // A failed load reports onAdFailed and no dismissal, so failure and dismissal arrive
            // as separate callbacks.
            splashCallback.onAdFailed();
        }
    }

    @Override
    public void onADPresent() {
        Log.e("SplashAdManager", "SplashADPresent");
    }
}
