package appset.client;

import com.google.android.gms.common.util.DefaultClock;

final class ExpiryCheckTask implements Runnable {
    final AppSetIdCache owner;

    ExpiryCheckTask(AppSetIdCache owningCache, AppSetIdSource source) {
        this.owner = owningCache;
    }

    @Override
    public final void run() {
        long expirationEpochMilli = this.owner.getExpirationTime();
        // An expiration of -1 never clears. Otherwise the ID is cleared once DefaultClock's current
        // time exceeds it.
        if (expirationEpochMilli != -1 && DefaultClock.getInstance().currentTimeMillis() > expirationEpochMilli) {
            AppSetIdCache.clearAppSetId(AppSetIdCache.getContext(this.owner));
        }
    }
}
