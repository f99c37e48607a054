package appset.client;

import u1.h_2;

final class ExpiryCheckTask implements Runnable {
    final AppSetIdCache owner;

    ExpiryCheckTask(AppSetIdCache owningCache, AppSetIdSource source) {
        this.owner = owningCache;
    }

    @Override
    public final void run() {
        long expirationEpochMilli = this.owner.getExpirationTime();
        // An expiration of -1 never clears. Otherwise the ID is cleared once h_2.d().a() exceeds
        // it.
        if (expirationEpochMilli != -1 && h_2.d().a() > expirationEpochMilli) {
            AppSetIdCache.clearAppSetId(AppSetIdCache.getContext(this.owner));
        }
    }
}
