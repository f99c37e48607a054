package unusedapprestrictions;

public interface UnusedAppRestrictionsBackportCallback extends android.os.IInterface {
    /**
     * The '$' separators are replaced with '.', giving a dotted name that must match the
     * descriptor used on the other side of the binder.
     */
    public static final String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$', '.');

    public abstract static class Stub extends android.os.Binder implements unusedapprestrictions.UnusedAppRestrictionsBackportCallback {
        /**
         * Returns null for a null binder, the local object when it lives in this process, and
         * otherwise a Proxy wrapping the remote binder.
         */
        public static unusedapprestrictions.UnusedAppRestrictionsBackportCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) { return null; }
            android.os.IInterface iin = obj.queryLocalInterface(unusedapprestrictions.UnusedAppRestrictionsBackportCallback.DESCRIPTOR);
            if (((iin != null) && (iin instanceof unusedapprestrictions.UnusedAppRestrictionsBackportCallback))) {
                return ((unusedapprestrictions.UnusedAppRestrictionsBackportCallback) iin);
            }
            return new unusedapprestrictions.UnusedAppRestrictionsBackportCallback.Stub.Proxy(obj);
        }
        /**
         * Declares no calls beyond asBinder, so it only carries the remote binder.
         */
        private static class Proxy implements unusedapprestrictions.UnusedAppRestrictionsBackportCallback {
            private android.os.IBinder remote;
            Proxy(android.os.IBinder remote) { this.remote = remote; }
            @Override
            public android.os.IBinder asBinder() { return remote; }
        }
    }
}
