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
    private final WorkScheduler store;
    private final EventStore delivery;
    private final SynchronizationGuard scheduler;

    /**
     * Logs under the TransportRuntime class name, so output shows up with that logger's settings.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

    public EventDispatcher(final Executor transportExecutor, final BackendRegistry backends, final WorkScheduler store, final EventStore delivery,
                           final SynchronizationGuard scheduler) {
        this.executor = transportExecutor;
        this.backends = backends;
        this.store = store;
        this.delivery = delivery;
        this.scheduler = scheduler;
    }

    @Override
    public void schedule(final TransportContext event, final EventInternal context, final TransportScheduleCallback responseCallback) {
        // Returns at once; lookup, scheduling and the callback all run later on the executor's
        // thread.
        this.executor.execute(() -> this.scheduleEvent(event, responseCallback, context));
    }

    private void scheduleEvent(final TransportContext event, final TransportScheduleCallback responseCallback, final EventInternal context) {
        try {
            final TransportBackend backend = this.backends.get(event.getBackendName());
            // An unknown backend name ends here: the callback gets an IllegalArgumentException and
            // nothing is delivered.
            if (backend == null) {
                final String errorMessage = String.format("Transport backend '%s' is not registered", event.getBackendName());
                logger.warning(errorMessage);
                responseCallback.onSchedule(new IllegalArgumentException(errorMessage));
                return;
            }

            final EventInternal contextWithBackendDelivery = backend.decorate(context);
            // Delivery goes through the scheduler with the backend-decorated context, not the
            // caller's original one.
            this.scheduler.runCriticalSection(() -> this.deliver(event, contextWithBackendDelivery));

            // consider this as a successful scheduling of the event
            responseCallback.onSchedule(null);

        } catch (final Exception exception) {
            // Any failure in lookup, decoration or scheduling reaches the callback as the
            // exception. If onSchedule(null) itself throws, the callback is called a second time.
            logger.warning("Error scheduling event " + exception.getMessage());
            responseCallback.onSchedule(exception);
        }
    }

    private Object deliver(final TransportContext event, final EventInternal context) {
        // The write happens before the store schedules the event, so scheduling only follows a
        // write that returned normally.
        this.delivery.persist(event, context);
        this.store.schedule(event, 1);
        return null;
    }
}
