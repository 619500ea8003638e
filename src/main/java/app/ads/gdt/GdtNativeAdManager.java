/*
 * Loads one or more native express ads. It either places the first one in a container or keeps the
 * whole batch for the caller to fetch. loadAd stores the activity and listener, sets the ad size
 * and video options, and requests count ads. onADLoaded then branches on whether the public
 * container field has been set. Views with the video pattern get the shared mediaListener, which
 * only logs player state through describePlayer. A closed view is handed to the listener through
 * notifyClosed.
 */
package app.ads.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ads.AdListener;
import ads.BaseAdManager;

public class GdtNativeAdManager extends BaseAdManager implements NativeExpressAD.NativeExpressADListener{

    public NativeExpressAD nativeAd;
    /**
     * If this is set before a load finishes, onADLoaded shows one ad in it. If it is null, the
     * loaded batch goes to adViews instead.
     */
    public ViewGroup container;
    /**
     * This is the view currently shown in container. Each load into a container destroys and
     * replaces it.
     */
    public NativeExpressADView adView;
    /**
     * This holds the batch kept for the caller when no container is set, and getAdViews reads it.
     */
    public List<NativeExpressADView> adViews;
    /**
     * This is the same object stored in the base callback field. It is kept with its AdListener
     * type so notifyClosed can pass the closed view.
     */
    public AdListener listener;




    public GdtNativeAdManager() {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both the single view and every batched view are destroyed, because either branch of
        // onADLoaded may have filled them.
        if(adView!=null){
            adView.destroy();
        }
        if(adViews!=null){
            for(NativeExpressADView adView:adViews){
                adView.destroy();
            }
        }

    }

    /**
     * Returns null when the ad has no player, and the log lines then print "null" through string
     * concatenation. For example, state 1, duration 15000 and position 3000 give
     * "state:1,duration:15000,position:3000".
     */
    public final String describePlayer(AdData.VideoPlayer player) {
        if (player != null) {
            return "state:" + player.getVideoState() + ",duration:" + player.getDuration() + ",position:" + player.getCurrentPosition();
        } else {
            return null;
        }

    }

    public List<NativeExpressADView> getAdViews() {
        // This is null until a load finishes with no container set. A later load of that kind
        // replaces the list.
        return adViews;
    }
    public void loadAd(Activity activity, String placementId, AdListener listener,int count){

        this.activity= activity;
        // The same listener is stored twice: once in the base callback field, and once in
        // listener, which notifyClosed uses.
        this.callback =listener;
        this.listener=listener;
        // -2: automatic height
        nativeAd = new NativeExpressAD(activity, new ADSize(340, -2), placementId, this);
        nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Requests count ads in one call; all of them arrive together in onADLoaded.
        nativeAd.loadAD(count);



    }

    public final void notifyClosed(View view){
        // A close is ignored when loadAd was given no listener.
        if(listener!=null){
            listener.onAdClosed(view);
        }
    }
    public void attachVideoListener(NativeExpressADView adView) {
        // Only views whose pattern type is 2 get mediaListener, so other ads load without the
        // video logging.
        int type = adView.getBoundData().getAdPatternType();
        // 2: video ad pattern
        if (type == 2) {
            adView.setMediaListener(mediaListener);
        }
    }


    /**
     * One instance is shared by every video view, and each handler only logs. Init, start, pause,
     * complete and cached add the player state from describePlayer, so the handlers have no effect
     * on the ads.
     */
    public NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView view) {
            Log.i("GdtInfoAdManager", "onVideoInit: " + describePlayer(view.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }
        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("GdtInfoAdManager", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
            Log.i("GdtInfoAdManager", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView view) {
            Log.i("GdtInfoAdManager", "onVideoStart: " + describePlayer(view.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView view) {
            Log.i("GdtInfoAdManager", "onVideoPause: " + describePlayer(view.getBoundData().getProperty(AdData.VideoPlayer.class)));

        }

        @Override
        public void onVideoComplete(NativeExpressADView view) {
            Log.i("GdtInfoAdManager", "onVideoComplete: " + describePlayer(view.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }



        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("GdtInfoAdManager", "onVideoError");
        }




        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("GdtInfoAdManager", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("GdtInfoAdManager", "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i("GdtInfoAdManager", "onVideoCached: " + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }
    };

    @Override
    public void onNoAD(AdError error) {
        Log.i("GdtInfoAdManager", String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                error.getErrorMsg()));

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // When a container is set, the list must hold at least one view, because list.get(0) is
        // read below.
        Log.i("GdtInfoAdManager", "onADLoaded: " + list.size());
        if (container != null) {
            // The previous view is destroyed before it is replaced, so repeated loads into one
            // container keep a single live view.
            if (adView != null) {
                adView.destroy();
            }
            // Only the first view is used. With count 3, views two and three are neither shown nor
            // stored in adViews.
            adView = list.get(0);
            attachVideoListener(adView);
            // render is called before the view is added. Its result arrives in onRenderSuccess or
            // onRenderFail, which only log.
            adView.render();
            // Clearing the container first leaves the new ad as its only child.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(adView);
        }else{
            // Batch views are not rendered here. The caller receives them through getAdViews.
            this.adViews=list;
            for(int i=0;i<list.size();i++){
                attachVideoListener(list.get(i));
            }

        }
        // Both branches report the ads as shown as soon as they load, before rendering or
        // exposure.
        notifyAdShown();




    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("GdtInfoAdManager", "onRenderSuccess");
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("GdtInfoAdManager", "onRenderFail");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("GdtInfoAdManager", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("GdtInfoAdManager", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("GdtInfoAdManager", "onADClosed");
        // The view that closed is passed on, so the listener learns which view it was.
        notifyClosed(nativeExpressADView);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("GdtInfoAdManager", "onADLeftApplication");
    }
}
