/*
 * Routes lifecycle events to AppOpenManager: ON_START calls its onStart, while other events and
 * catch-all dispatches do nothing. When a MethodCallsLogger is passed, the call happens only if
 * the logger approves it.
 */
package tormetec.tokyo.gasoline_cost_record;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.appOpenManager = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.appOpenManager.onStart();
                return;
            }
            return;
        }
    }
}
