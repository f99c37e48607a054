/*
 * Gives named methods over one zzef: each public method forwards its arguments to a single zzef
 * method and returns that method's result, so behaviour, threading and argument checks all belong
 * to zzef. An instance comes either from the constructor, around a zzef the caller already has, or
 * from create, which builds the zzef through its static zzg factory. OnEventListener exists so
 * listeners can be typed against this wrapper and still be passed to zzef as a zzhg.
 */
package analytics.wrapper;

import com.google.android.gms.measurement.internal.zzhg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;

import java.util.List;
import java.util.Map;

/**
 * Pass-through wrapper: every method forwards its arguments unchanged to the one zzef held here
 * and returns its result, with no checks of its own.
 */
public class AnalyticsWrapper
{
    /**
     * Set once in the constructor and never replaced; every call on this wrapper lands on this one
     * object.
     */
    private final zzef measurement;

    public AnalyticsWrapper(zzef measurement)
    {
        this.measurement = measurement;
    }

    public static AnalyticsWrapper create(Context context, String logTag, String origin, String customAppId, Bundle extraParameters)
    {
        // All five arguments go to zzg in the order received, and nothing is defaulted or checked
        // here, so how null or empty values are handled is up to zzg.
        zzef measurement = zzef.zzg(context, logTag, origin, customAppId, extraParameters);
        // zzd() of the library's zzef hands out the library's own wrapper, so the zzef built above
        // is wrapped here.
        return new AnalyticsWrapper(measurement);
    }

    public void beginAdUnitExposure(String adUnitId)
    {
        measurement.zzv(adUnitId);
    }

    public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams)
    {
        measurement.zzw(userPropertyName, clearEventName, clearEventParams);
    }

    public void endAdUnitExposure(String adUnitId)
    {
        measurement.zzx(adUnitId);
    }

    public long generateEventId()
    {
        return measurement.zzb();
    }

    public String getAppIdOrigin()
    {
        return measurement.zzk();
    }

    public String getAppInstanceId()
    {
        return measurement.zzm();
    }

    public List getConditionalUserProperties(String origin, String propertyNamePrefix)
    {
        return measurement.zzq(origin, propertyNamePrefix);
    }

    public String getCurrentScreenClass()
    {
        return measurement.zzn();
    }

    public String getCurrentScreenName()
    {
        return measurement.zzo();
    }

    public String getGmpAppId()
    {
        return measurement.zzp();
    }

    public int getMaxUserProperties(String origin)
    {
        return measurement.zza(origin);
    }

    public Map getUserProperties(String origin, String propertyNamePrefix, boolean includeInternal)
    {
        return measurement.zzr(origin, propertyNamePrefix, includeInternal);
    }

    public void logEvent(String origin, String name, Bundle params)
    {
        measurement.zzz(origin, name, params);
    }

    public void performAction(Bundle bundle)
    {
        // Same call as performActionWithResponse but with the flag false; the Bundle it returns
        // is dropped.
        measurement.zzc(bundle, false);
    }

    public Bundle performActionWithResponse(Bundle bundle)
    {
        return measurement.zzc(bundle, true);
    }

    public void registerOnMeasurementEventListener(AnalyticsWrapper.OnEventListener listener)
    {
        measurement.zzC(listener);
    }

    public void setConditionalUserProperty(Bundle conditionalUserProperty)
    {
        measurement.zzE(conditionalUserProperty);
    }

    public void setConsent(Bundle consentMap)
    {
        measurement.zzF(consentMap);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride)
    {
        measurement.zzH(activity, screenName, screenClassOverride);
    }

    public void setUserProperty(String origin, String name, Object value)
    {
        // The fourth argument is always true here, so callers of this wrapper have no way to pass
        // false.
        measurement.zzO(origin, name, value, true);
    }

    /**
     * Adds no methods of its own; extending zzhg is what lets a listener of this type be handed to
     * zzC in registerOnMeasurementEventListener.
     */
    public interface OnEventListener extends zzhg {}
}
