package transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Hands each event to the executor and reports the outcome through the callback, never by return
 * value or exception.
 */
public class EventDispatcher implements Scheduler {

    private final Executor executor;
    private final BackendRegistry backends;
    private final WorkScheduler workScheduler;
    private final EventStore eventStore;
    private final SynchronizationGuard guard;

    /**
     * Logs under the TransportRuntime class name, so output shows up with that logger's settings.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

    public EventDispatcher(final Executor transportExecutor, final BackendRegistry backends, final WorkScheduler workScheduler, final EventStore eventStore,
                           final SynchronizationGuard guard) {
        this.executor = transportExecutor;
        this.backends = backends;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void schedule(final TransportContext transportContext, final EventInternal event, final TransportScheduleCallback responseCallback) {
        // Returns at once; lookup, scheduling and the callback all run later on the executor's
        // thread.
        this.executor.execute(() -> this.scheduleEvent(transportContext, responseCallback, event));
    }

    private void scheduleEvent(final TransportContext transportContext, final TransportScheduleCallback responseCallback, final EventInternal event) {
        try {
            final TransportBackend backend = this.backends.get(transportContext.getBackendName());
            // An unknown backend name ends here: the callback gets an IllegalArgumentException and
            // nothing is delivered.
            if (backend == null) {
                final String errorMessage = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(errorMessage);
                responseCallback.onSchedule(new IllegalArgumentException(errorMessage));
                return;
            }

            final EventInternal eventWithBackendDelivery = backend.decorate(event);
            // Delivery goes through the guard with the backend-decorated event, not the
            // caller's original one.
            this.guard.runCriticalSection(() -> this.deliver(transportContext, eventWithBackendDelivery));

            // consider this as a successful scheduling of the event
            responseCallback.onSchedule(null);

        } catch (final Exception exception) {
            // Any failure in lookup, decoration or scheduling reaches the callback as the
            // exception. If onSchedule(null) itself throws, the callback is called a second time.
            logger.warning("Error scheduling event " + exception.getMessage());
            responseCallback.onSchedule(exception);
        }
    }

    private Object deliver(final TransportContext transportContext, final EventInternal event) {
        // The write happens before workScheduler schedules the event, so scheduling only follows a
        // write that returned normally.
        this.eventStore.persist(transportContext, event);
        this.workScheduler.schedule(transportContext, 1);
        return null;
    }
}
