package app.remote;

import com.google.android.gms.common.Feature;

/**
 * Declares one CLIENT_TELEMETRY feature at version 1 and a one-element array holding it.
 */
public abstract class TelemetryFeatures {
    public static final Feature clientTelemetryFeature = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] telemetryFeatures = {clientTelemetryFeature};
}
