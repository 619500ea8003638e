package ads;

/**
 * What an ad manager reports to its caller. Each event has a default that does nothing, so a caller
 * overrides only the events it acts on.
 */
public interface AdCallback {
    default void onAdLoaded() {
    }

    default void onAdFailed() {
    }

    default void onAdShown() {
    }

    default void onAdClosed() {
    }

    default void onAdDismissed() {
    }
}
