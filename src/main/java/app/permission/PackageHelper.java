/*
 * Wraps one Context to answer permission, package-lookup and caller-identity questions for the
 * app. Every method goes through the stored context and fetches the PackageManager or a system
 * service again on each call, so the class keeps no state besides that context. The caller checks
 * use Binder.getCallingUid(), so they describe the binder caller only while an incoming IPC call
 * is being handled. For calls from this app's own uid, the instant-app check is handed to
 * InstantAppDetector, which keeps a process-wide cache.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.core.util.Pair;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageHelper {

    /**
     * Held for the object's whole lifetime. Every lookup below goes through it.
     */
    protected final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the raw grant result rather than a boolean, so compare it with
     * PackageManager.PERMISSION_GRANTED. It covers the IPC caller as well as this process.
     */
    public int checkCallingOrSelfPermission(String permName) {
        return context.checkCallingOrSelfPermission(permName);
    }

    public int checkPermission(String permName, String pkgName) {
        return context.getPackageManager().checkPermission(permName, pkgName);
    }

    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // Fetches ApplicationInfo with flags 0 and then asks for its label. An unknown package
        // throws NameNotFoundException.
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * The raw Pair holds the label (CharSequence) as first and the icon (Drawable) as second, so
     * callers must cast. Both come from a single ApplicationInfo lookup.
     */
    public Pair getAppLabelAndIcon(String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(
                context.getPackageManager().getApplicationLabel(appInfo),
                context.getPackageManager().getApplicationIcon(appInfo)
        );
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Returns true if the calling app is an instant app. Calls from this process use the
     * cached check of this app.
     */
    public boolean isCallerInstantApp() {
        // The calling uid equals this process's uid when no other app is on the other side of a
        // binder call, so the answer concerns this app itself.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp(context);
        }

        // The package-name form of isInstantApp exists only from Android O, which is why the
        // lookup is gated.
        if (PlatformVersion.isAtLeastO()) {
            // getNameForUid returns null for an unknown uid, and this method then returns false.
            // It also returns false whenever PlatformVersion.isAtLeastO() is false.
            String instantAppPkgName = context.getPackageManager()
                    .getNameForUid(Binder.getCallingUid());
            if (instantAppPkgName != null) {
                return context.getPackageManager()
                        .isInstantApp(instantAppPkgName);
            }
        }

        return false;
    }

    /**
     * Returns true if the package named callingPkg belongs to the given UID.
     */
    public final boolean isPackageOfUid(int callingUid, String callingPkg) {
        // checkPackage throws SecurityException when the package is not owned by the uid. Reaching
        // the next line therefore means the pair matches.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // This NullPointerException is not caught by the SecurityException handler, so it
                // reaches the caller.
                if (ops == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                ops.checkPackage(callingUid, callingPkg);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            // A uid can own several packages. For example, with pkgs {"a","b"} and callingPkg "b",
            // the loop returns true. A null name or a null list (an unknown uid) returns false.
            String[] pkgs = pm.getPackagesForUid(callingUid);
            if (callingPkg != null && pkgs != null) {
                for (int i = 0; i < pkgs.length; ++i) {
                    if (callingPkg.equals(pkgs[i])) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
