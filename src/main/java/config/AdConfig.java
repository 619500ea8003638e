package config;

/**
 * Whether the app requests ads at all; JTApplication sets it at start.
 */
public class AdConfig {
    public static boolean enabled;
}
