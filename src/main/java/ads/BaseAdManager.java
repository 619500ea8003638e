package ads;

import android.app.Activity;

/**
 * Common state of the ad managers: the activity the ad belongs to and the caller's callback.
 */
public abstract class BaseAdManager {
    public Activity activity;
    public AdCallback callback;

    public void destroy() {
        callback = null;
        activity = null;
    }

    public void notifyAdShown() {
        if (callback != null) {
            callback.onAdShown();
        }
    }

    public void notifyAdClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
