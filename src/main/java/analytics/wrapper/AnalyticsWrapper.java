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
    private final zzef measurement;

    /**
     * Takes an existing instance; create builds one from a context instead.
     */
    public AnalyticsWrapper(zzef measurement)
    {
        this.measurement = measurement;
    }

    public static AnalyticsWrapper create(Context paramContext, String paramString1, String paramString2, String paramString3, Bundle paramBundle)
    {
        zzef measurement = zzef.zzg(paramContext, paramString1, paramString2, paramString3, paramBundle);
        // zzd() of the library's zzef hands out the library's own wrapper, so the zzef built above
        // is wrapped here.
        return new AnalyticsWrapper(measurement);
    }

    public void setUserId(String paramString)
    {
        measurement.zzv(paramString);
    }

    public void logEvent(String paramString1, String paramString2, Bundle paramBundle)
    {
        measurement.zzw(paramString1, paramString2, paramBundle);
    }

    public void endSession(String paramString)
    {
        measurement.zzx(paramString);
    }

    public long getLastEventTime()
    {
        return measurement.zzb();
    }

    public String getAppInstanceId()
    {
        return measurement.zzk();
    }

    public String getAppId()
    {
        return measurement.zzm();
    }

    public List getUserProperties(String paramString1, String paramString2)
    {
        return measurement.zzq(paramString1, paramString2);
    }

    public String getCurrentScreenName()
    {
        return measurement.zzn();
    }

    public String getCurrentScreenClass()
    {
        return measurement.zzo();
    }

    public String getGmpAppId()
    {
        return measurement.zzp();
    }

    public int getMaxUserProperties(String paramString)
    {
        return measurement.zza(paramString);
    }

    public Map getUserPropertiesMap(String paramString1, String paramString2, boolean paramBoolean)
    {
        return measurement.zzr(paramString1, paramString2, paramBoolean);
    }

    public void logEventWithParams(String paramString1, String paramString2, Bundle paramBundle)
    {
        measurement.zzz(paramString1, paramString2, paramBundle);
    }

    public void setDefaultEventParameters(Bundle paramBundle)
    {
        // Same call as getConditionalUserProperties but with the flag false; the Bundle it returns
        // is dropped.
        measurement.zzc(paramBundle, false);
    }

    public Bundle getConditionalUserProperties(Bundle paramBundle)
    {
        return measurement.zzc(paramBundle, true);
    }

    public void registerListener(AnalyticsWrapper.AnalyticsListener listener)
    {
        measurement.zzC(listener);
    }

    public void setConsent(Bundle paramBundle)
    {
        measurement.zzE(paramBundle);
    }

    public void setConditionalUserProperty(Bundle paramBundle)
    {
        measurement.zzF(paramBundle);
    }

    public void setCurrentScreen(Activity paramActivity, String paramString1, String paramString2)
    {
        measurement.zzH(paramActivity, paramString1, paramString2);
    }

    public void setUserProperty(String paramString1, String paramString2, Object paramObject)
    {
        // The fourth argument is always true from this wrapper.
        measurement.zzO(paramString1, paramString2, paramObject, true);
    }

    public interface AnalyticsListener extends zzhg {}
}
