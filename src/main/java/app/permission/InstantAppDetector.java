package app.permission;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Caches one answer per application context. The method is synchronized so the two cache fields
 * change together.
 */
public abstract class InstantAppDetector {

    private static Context appContext;

    private static Boolean instantAppCache;

    /**
     * Returns whether the current app is an instant app. The result is cached for the
     * application context it was determined with.
     *
     * <p>Where the platform check is not used, the presence of the instant apps runtime class
     * decides.
     *
     * @param context Any Android context
     * @return True if the current app is an instant app.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();

        if (appContext != null && instantAppCache != null && appContext == applicationContext) {
            return instantAppCache;
        }

        instantAppCache = null;

        // On Android O and later the package manager answers. Otherwise the presence of the runtime
        // class decides.
        if (PlatformVersion.isAtLeastO()) {
            instantAppCache = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantAppCache = true;
            } catch (ClassNotFoundException ignored) {
                instantAppCache = false;
            }
        }
        // The context is stored after the result, so the next call with the same application
        // context returns the cache.
        appContext = applicationContext;

        return instantAppCache;
    }
}
