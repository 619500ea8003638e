package app.compat;

import kotlin.internal.PlatformImplementations;

import kotlin.random.Random;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

import java.lang.reflect.Field;

public class ApiGatedProvider extends PlatformImplementations {

    @Override
    public Random defaultPlatformRandom() {
        // The thread-local random is used from API 34 on, or when the level is unknown
        if (isAtLeast(34)) {
            return new PlatformThreadLocalRandom();
        } else {
            return super.defaultPlatformRandom();
        }
    }

    /**
     * Compares against the cached level. For example, level 33 with isAtLeast(34) is false.
     */
    public final boolean isAtLeast(int level) {
        Integer sdk = BuildVersion.sdkInt;
        if (sdk == null) {
            // An unknown level counts as new enough
            return true;
        }
        return sdk >= level;
    }

    public static final class BuildVersion {
        /**
         * Resolved once when the class loads, and declared before instance so it is set first.
         */
        public static final Integer sdkInt = resolveSdkInt();
        public static final BuildVersion instance = new BuildVersion();

        // Reads Build.VERSION.SDK_INT by reflection; null if missing or not positive
        private static Integer resolveSdkInt() {
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Field field = versionClass.getField("SDK_INT");
                Object value = field.get(null);
                Integer sdk = (value instanceof Integer) ? (Integer) value : null;
                return sdk != null && sdk > 0 ? sdk : null;
            } catch (Throwable ignored) {
                // Any failure, including a missing class, yields null, which isAtLeast treats as
                // new enough.
                return null;
            }
        }
    }
}
