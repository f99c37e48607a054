package app.sync;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class RecordSaveTask {
    private final Executor executor;
    private final EventStore repository;
    private final WorkScheduler saver;
    private final SynchronizationGuard dispatcher;

    RecordSaveTask(Executor executor, EventStore repository, WorkScheduler saver, SynchronizationGuard dispatcher) {
        this.executor = executor;
        this.repository = repository;
        this.saver = saver;
        this.dispatcher = dispatcher;
    }

    private Object saveAll() {
        for (TransportContext record : repository.loadActiveContexts()) {
            saver.schedule(record, 1);
        }
        return null;
    }

    private void dispatchSave() {
        dispatcher.runCriticalSection(() -> saveAll());
    }

    /**
     * start() only hands off to the dispatcher. The load-and-save loop runs inside dispatcher.runCriticalSection,
     * not directly on the executor's thread.
     */
    public void start() {
        executor.execute(() -> dispatchSave());
    }
}
