/*
 * Loads a banner ad into a container the caller supplies and passes its lifecycle to the shared
 * BaseAdManager callback. loadBanner stores the callback and activity, builds the banner with this
 * object as its listener, adds it to the container at the size from createLayoutParams, and starts
 * the load. The SDK then calls the listener methods: receipt reports the ad as shown, closing
 * reports it closed, and the other events are only logged.
 */
package app.ads.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import ads.AdCallback;
import ads.BaseAdManager;

public class GdtBannerAdManager extends BaseAdManager implements UnifiedBannerADListener {

    public UnifiedBannerView banner;


    public GdtBannerAdManager() {

    }


    @Override
    public void destroy() {
        super.destroy();
        // banner stays null until loadBanner has run, so destroying before any load only runs the
        // base cleanup.
        if (banner!=null){
            banner.destroy();
        }
    }

    /**
     * The width is the full display width in pixels, and the height keeps a 6.4:1 ratio. For
     * example, 1080 px wide gives round(168.75) = 169 px high. It reads the activity field, so it
     * must run after loadBanner has set that field.
     */
    public final FrameLayout.LayoutParams createLayoutParams() {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }
    public void loadBanner(Activity activity, ViewGroup container, String placementId, AdCallback callback){

        this.callback=callback;
        // This must be set before createLayoutParams below, which reads the field.
        this.activity=activity;

        banner=new UnifiedBannerView(activity,placementId,this);
        container.addView(banner,createLayoutParams());
        banner.loadAD();

    }

    @Override
    public void onADReceive() {
        Log.e("GdtBannerAdManager", "onADReceive");
        // Receipt, not exposure, is what reports the banner as shown.
        notifyAdShown();
    }

    @Override
    public void onADExposure() {
        Log.e("GdtBannerAdManager", "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.e("GdtBannerAdManager", "onADClosed");
        notifyAdClosed();
    }

    @Override
    public void onADClicked() {
        Log.e("GdtBannerAdManager", "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.e("GdtBannerAdManager", "onADLeftApplication");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("GdtBannerAdManager", "onNoAD" + " adError.getErrorMsg() = " + adError.getErrorMsg());
    }
}
