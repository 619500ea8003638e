package ads;

import android.view.View;

/**
 * Callback of the native ad manager, which also names the ad view that was closed.
 */
public interface AdListener extends AdCallback {
    void onAdClosed(View view);
}
