package transport;

import backend.TransportBackend;

import events.EventContext;

import guard.MainDispatcher;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.sync.EventStore;

import events.Record;
import events.Transport;

/**
 * Hands each event to the executor and reports the outcome through the callback, never by return
 * value or exception.
 */
public class EventDispatcher implements EventDispatcher2 {

    private final Executor executor;
    private final backend.BackendRegistry backends;
    private final EventStore store;
    private final storage.EventWriter delivery;
    private final MainDispatcher scheduler;

    /**
     * Logs under the Transport class name, so output shows up with that logger's settings.
     */
    private static final Logger logger = Logger.getLogger(Transport.class.getName());

    public EventDispatcher(final Executor transportExecutor, final backend.BackendRegistry backends, final EventStore store, final storage.EventWriter delivery,
                           final MainDispatcher scheduler) {
        this.executor = transportExecutor;
        this.backends = backends;
        this.store = store;
        this.delivery = delivery;
        this.scheduler = scheduler;
    }

    @Override
    public void dispatch(final Record event, final EventContext context, final callbacks.Callback responseCallback) {
        // Returns at once; lookup, scheduling and the callback all run later on the executor's
        // thread.
        this.executor.execute(() -> this.scheduleEvent(event, responseCallback, context));
    }

    private void scheduleEvent(final Record event, final callbacks.Callback responseCallback, final EventContext context) {
        try {
            final TransportBackend backend = this.backends.get(event.getBackendName());
            // An unknown backend name ends here: the callback gets an IllegalArgumentException and
            // nothing is delivered.
            if (backend == null) {
                final String errorMessage = String.format("Transport backend '%s' is not registered", event.getBackendName());
                logger.warning(errorMessage);
                responseCallback.onResult(new IllegalArgumentException(errorMessage));
                return;
            }

            final EventContext contextWithBackendDelivery = backend.decorate(context);
            // Delivery goes through the scheduler with the backend-decorated context, not the
            // caller's original one.
            this.scheduler.runGuarded(() -> this.deliver(event, contextWithBackendDelivery));

            // consider this as a successful scheduling of the event
            responseCallback.onResult(null);

        } catch (final Exception exception) {
            // Any failure in lookup, decoration or scheduling reaches the callback as the
            // exception. If onResult(null) itself throws, the callback is called a second time.
            logger.warning("Error scheduling event " + exception.getMessage());
            responseCallback.onResult(exception);
        }
    }

    private Object deliver(final Record event, final EventContext context) {
        // The write happens before the store schedules the event, so scheduling only follows a
        // write that returned normally.
        this.delivery.write(event, context);
        this.store.schedule(event, 1);
        return null;
    }
}
