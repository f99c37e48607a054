package analytics.wrapper;

import callback.AnalyticsCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.Y0_2;

import java.util.List;
import java.util.Map;

/**
 * Pass-through wrapper: every method forwards its arguments unchanged to the one Y0_2 held here
 * and returns its result, with no checks of its own.
 */
public class AnalyticsWrapper
{
    private final Y0_2 measurement;

    /**
     * Takes an existing instance; create builds one from a context instead.
     */
    public AnalyticsWrapper(Y0_2 measurement)
    {
        this.measurement = measurement;
    }

    public static AnalyticsWrapper create(Context paramContext, String paramString1, String paramString2, String paramString3, Bundle paramBundle)
    {
        Y0_2 measurement = Y0_2.t(paramContext, paramString1, paramString2, paramString3, paramBundle);
        // The result of q() is returned as is; the Y0_2 built above is not handed to the
        // constructor here.
        return measurement.q();
    }

    public void setUserId(String paramString)
    {
        measurement.F(paramString);
    }

    public void logEvent(String paramString1, String paramString2, Bundle paramBundle)
    {
        measurement.G(paramString1, paramString2, paramBundle);
    }

    public void endSession(String paramString)
    {
        measurement.H(paramString);
    }

    public long getLastEventTime()
    {
        return measurement.o();
    }

    public String getAppInstanceId()
    {
        return measurement.v();
    }

    public String getAppId()
    {
        return measurement.w();
    }

    public List getUserProperties(String paramString1, String paramString2)
    {
        return measurement.A(paramString1, paramString2);
    }

    public String getCurrentScreenName()
    {
        return measurement.x();
    }

    public String getCurrentScreenClass()
    {
        return measurement.y();
    }

    public String getGmpAppId()
    {
        return measurement.z();
    }

    public int getMaxUserProperties(String paramString)
    {
        return measurement.n(paramString);
    }

    public Map getUserPropertiesMap(String paramString1, String paramString2, boolean paramBoolean)
    {
        return measurement.B(paramString1, paramString2, paramBoolean);
    }

    public void logEventWithParams(String paramString1, String paramString2, Bundle paramBundle)
    {
        measurement.I(paramString1, paramString2, paramBundle);
    }

    public void setDefaultEventParameters(Bundle paramBundle)
    {
        // Same call as getConditionalUserProperties but with the flag false; the Bundle it returns
        // is dropped.
        measurement.p(paramBundle, false);
    }

    public Bundle getConditionalUserProperties(Bundle paramBundle)
    {
        return measurement.p(paramBundle, true);
    }

    public void registerListener(AnalyticsWrapper.AnalyticsListener listener)
    {
        measurement.b(listener);
    }

    public void setConsent(Bundle paramBundle)
    {
        measurement.c(paramBundle);
    }

    public void setConditionalUserProperty(Bundle paramBundle)
    {
        measurement.d(paramBundle);
    }

    public void setCurrentScreen(Activity paramActivity, String paramString1, String paramString2)
    {
        measurement.e(paramActivity, paramString1, paramString2);
    }

    public void setUserProperty(String paramString1, String paramString2, Object paramObject)
    {
        // The fourth argument is always true from this wrapper.
        measurement.f(paramString1, paramString2, paramObject, true);
    }

    public interface AnalyticsListener extends AnalyticsCallback {}
}
