/*
 * Reschedules upload work for every active transport context held in the datatransport event
 * store. start queues a job on the executor; that job enters the synchronization guard's critical
 * section, and inside it scheduleAll loads the active contexts and schedules each one with the
 * work scheduler. scheduleAll returns null because the critical section expects a value-returning
 * callback.
 */
package app.sync;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class RecordSaveTask {
    private final Executor executor;
    private final EventStore eventStore;
    private final WorkScheduler workScheduler;
    private final SynchronizationGuard guard;

    RecordSaveTask(Executor executor, EventStore eventStore, WorkScheduler workScheduler, SynchronizationGuard guard) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.guard = guard;
    }

    private Object scheduleAll() {
        for (TransportContext transportContext : eventStore.loadActiveContexts()) {
            // Each context is scheduled with attempt number 1, so every active context gets a
            // fresh schedule regardless of earlier attempts.
            workScheduler.schedule(transportContext, 1);
        }
        return null;
    }

    /**
     * Wraps the loop in the guard so the load and the scheduling happen inside one critical
     * section.
     */
    private void scheduleAllGuarded() {
        guard.runCriticalSection(() -> scheduleAll());
    }

    /**
     * start() only hands off to the guard. The load-and-schedule loop runs inside guard.runCriticalSection,
     * not directly on the executor's thread.
     */
    public void start() {
        executor.execute(() -> scheduleAllGuarded());
    }
}
